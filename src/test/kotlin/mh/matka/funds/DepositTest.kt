/*
 * Robolectric tests of the deposit screen and of the payment web page. deposit() logs in, taps the
 * home screen's add-fund tile, follows to DepositeFund and drains every activity started for a
 * result, so pay() later sees only the intent started by its own tap. answer() hands a result back
 * to the screen and settles, and the asserts then read the server's users and requests, the views
 * and the latest toast. payment() launches the web page with string extras, and its client's
 * onPageFinished is called directly.
 */
package mh.matka.funds

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.DepositeFund
import mh.matka.screen.MainActivity
import mh.matka.screen.PaymentWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DepositTest : AppTest() {

    private fun deposit(): DepositeFund {
        loggedIn()
        launch(MainActivity::class.java).findViewById<View>(R.id.add_fund_layout).performClick()
        // The loop body is empty because nextStartedActivityForResult itself removes the entry it
        // returns; the loop ends when none is left.
        return follow(DepositeFund::class.java).also { while (shadowOf(it).nextStartedActivityForResult != null) Unit }
    }

    private fun DepositeFund.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Types the amount, taps Add Money and returns the intent sent to the UPI app (null if none). */
    private fun DepositeFund.pay(amount: String): Intent? {
        findViewById<EditText>(R.id.amountInput).setText(amount)
        findViewById<TextView>(R.id.depositButton).performClick()
        return shadowOf(this).nextStartedActivityForResult?.intent
    }

    private fun DepositeFund.answer(upi: Intent, code: Int, response: String?) {
        // With a null response, no data intent comes back at all, which the screen reports as
        // "Transaction failed". Otherwise the payment app's answer rides in the "response" extra,
        // and settle() lets any server call that follows complete.
        shadowOf(this).receiveResult(upi, code, response?.let { Intent().putExtra("response", it) })
        settle()
    }

    /**
     * Reads the wallet from the server's user record, so the asserts check the credit that was
     * actually stored and not only the screen's copy.
     */
    private val wallet get() = server.users["9876543210"]!!.wallet

    @Test
    fun depositByUpiIsReportedAndCredited() {
        val d = deposit()
        assertEquals(listOf("5000", "Matka Demo"), listOf(d.text(R.id.walletAmount), d.text(R.id.upiName)))
        d.findViewById<TextView>(R.id.chip500).performClick()
        assertEquals("500", d.text(R.id.amountInput))
        d.findViewById<TextView>(R.id.depositButton).performClick()
        val upi = shadowOf(d).nextStartedActivityForResult.intent
        // The started intent must be a VIEW of a upi URI whose pa, pn, am and cu query parameters
        // carry the payee id, payee name, amount and currency.
        assertEquals(listOf(Intent.ACTION_VIEW, "upi", "demo@upi", "Matka Demo", "500", "INR"),
            listOf(upi.action, upi.data!!.scheme) + listOf("pa", "pn", "am", "cu").map { upi.data!!.getQueryParameter(it) })
        // A SUCCESS status credits the 500: 5000 + 500 = 5500 on the server and in both balance
        // views.
        d.answer(upi, Activity.RESULT_OK, "txnId=T1&responseCode=00&Status=SUCCESS")
        assertEquals(5500, wallet)
        assertEquals(listOf("5500", "5500"), listOf(d.text(R.id.walletAmount), d.text(R.id.walletBalance)))
        assertEquals("Amount added", toast())
        // support buttons from get_support
        d.findViewById<TextView>(R.id.depositCallButton).performClick()
        assertEquals("tel:9000000001", shadowOf(app).nextStartedActivity.dataString)
        d.findViewById<TextView>(R.id.depositWhatsappButton).performClick()
        // nextStartedActivity pops one intent per call, so the intent read here is the one after
        // the dial intent.
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(listOf("https://wa.me/9000000002", "com.whatsapp"), listOf(chat.dataString, chat.`package`))
    }

    @Test
    fun depositAmountMustLieWithinTheStoredLimits() {
        val d = deposit()
        // Each amount is refused before any intent starts, so pay() returns null. The cases are an
        // empty amount, 50 below the minimum of 100, and 60000 above the maximum of 50000.
        for ((amount, message) in listOf("" to "Enter Valid Amount", "50" to "Minimum Deposit Amount should be greater than 100",
                "60000" to "Deposit Amount should be less than 50000")) {
            assertNull(d.pay(amount))
            assertEquals(message, toast())
        }
        // a missing or empty limit counts as 0: the screen opens, and no deposit passes
        server.data.getJSONObject("config").put("min_deposite", "").remove("max_deposite")
        val e = deposit()
        assertNull(e.pay("500"))
        assertEquals("Deposit Amount should be less than 0", toast())
    }

    @Test
    fun aSupportAnswerWithoutResultsLeavesTheDepositScreenOpen() {
        // The support call fails, yet the screen still opens and shows the 5000 wallet.
        server.route("get_support") { stub.fail("Server busy") }
        assertEquals("5000", deposit().text(R.id.walletAmount))
    }

    @Test
    fun noOrFailedUpiAnswerCreditsNothing() {
        val d = deposit()
        // A cancelled result, an OK result without data and a FAILURE status each toast a message
        // and send nothing to the server.
        for ((code, response, message) in listOf(Triple(Activity.RESULT_CANCELED, null, "Transaction canceled"),
                Triple(Activity.RESULT_OK, null, "Transaction failed"), Triple(Activity.RESULT_OK, "txnId=T2&Status=FAILURE", "Transaction failed"))) {
            d.answer(d.pay("500")!!, code, response)
            assertEquals(message, toast())
        }
        assertTrue(server.requests.isEmpty())
        // a pending payment is reported, not credited
        d.answer(d.pay("500")!!, Activity.RESULT_OK, "txnId%3DT3%26Status%3DSUBMITTED")
        assertEquals(listOf("deposit Pending"), server.requests.map { "${it.kind} ${it.status}" })
        assertEquals(5000, wallet)
        assertEquals("5000", d.text(R.id.walletBalance))
    }

    /**
     * The extras are only those passed in, so leaving out a pair means that key is absent from the
     * intent, not empty.
     */
    private fun payment(vararg extras: Pair<String, String>) =
        launch(PaymentWebViewActivity::class.java, Intent(app, PaymentWebViewActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })

    @Test
    fun paymentPageLoadsAndClosesOnItsEnd() {
        val p = payment("payment_url" to "https://pay.example/order/7", "order_id" to "7", "user_token" to "tok", "amount" to "500")
        val web = p.findViewById<WebView>(R.id.webView)
        assertEquals("https://pay.example/order/7", shadowOf(web).lastLoadedUrl)
        // A finished page without the success or failure path leaves the screen open.
        shadowOf(web).webViewClient.onPageFinished(web, "https://pay.example/order/7/confirm")
        assertFalse(p.isFinishing)
        shadowOf(web).webViewClient.onPageFinished(web, "https://pay.example/payment/success?order=7")
        assertEquals("Payment successful", toast())
        assertTrue(p.isFinishing)
    }

    @Test
    fun paymentPageFailsOrRefusesMissingData() {
        // No amount extra is given, yet the page still loads, which shows the amount is not needed
        // to start.
        val p = payment("payment_url" to "https://pay.example/order/8", "order_id" to "8", "user_token" to "tok")
        val web = p.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.onPageFinished(web, "https://pay.example/payment/failed")
        assertEquals("Payment failed", toast())
        assertTrue(p.isFinishing)
        // Without user_token the screen refuses at start: it toasts and finishes, and it never
        // loads a URL.
        val q = payment("payment_url" to "https://pay.example/order/9", "order_id" to "9")
        assertEquals("Invalid payment data", toast())
        assertTrue(q.isFinishing)
        assertNull(shadowOf(q.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
