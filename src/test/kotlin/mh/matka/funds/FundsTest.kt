/*
 * Robolectric tests of the funds hub, the withdraw form, the withdraw request list and the
 * passbook and deposit history screens. fromHome() logs in, opens the home screen (which stores
 * the server config that holds the limits, timing and support numbers), taps a tile and follows to
 * the screen that starts. withdraw() fills the payout number and amount, taps Withdraw and
 * settles, so the server's wallet, requests and moves can be asserted right after. rows() reads
 * the RecyclerView children that have been laid out.
 */
package mh.matka.funds

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.DepositeFund
import mh.matka.screen.Funds
import mh.matka.screen.MainActivity
import mh.matka.screen.Transactions
import mh.matka.screen.WithdrawFund
import mh.matka.screen.WithdrawRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.FundRequest
import stub.Move
import java.time.LocalDate
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class FundsTest : AppTest() {
    private val phone = "9876543210"
    private val user get() = server.users[phone]!!
    /**
     * LocalDate.toString gives the ISO form, which is how the rows and date fields print dates.
     */
    private val today = LocalDate.now().toString()

    /** From the home screen (which stores the config) through one of its tiles. */
    private fun <T : Activity> fromHome(tile: Int, type: Class<T>): T {
        loggedIn()
        launch(MainActivity::class.java).findViewById<View>(tile).performClick()
        return follow(type)
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Takes the first of the texts found in each laid-out row, which holds the row's whole
     * multi-line label.
     */
    private fun Activity.rows() = findViewById<RecyclerView>(R.id.recyclerView).let { r -> (0 until r.childCount).map { texts(r.getChildAt(it))[0] } }

    private fun WithdrawFund.withdraw(number: String, amount: String) {
        findViewById<EditText>(R.id.etPaytmNumber).setText(number)
        findViewById<EditText>(R.id.amountInput).setText(amount)
        click(R.id.withdrawButton)
        settle()
    }

    @Test
    fun fundsTilesOpenTheirScreens() {
        val f = fromHome(R.id.funds_layout, Funds::class.java)
        assertEquals("5000", f.text(R.id.walletText))
        for ((tile, type, screen) in listOf(Triple(R.id.depositHistoryCard, Transactions::class.java, "deposit"),
                Triple(R.id.transactionHistoryCard, Transactions::class.java, "passbook"), Triple(R.id.addMoneyCard, DepositeFund::class.java, ""),
                Triple(R.id.withdrawRequestsCard, WithdrawRequests::class.java, ""), Triple(R.id.optionsLayout, WithdrawFund::class.java, ""))) {
            // screenType is static and set by the tile before Transactions starts. Clearing it on
            // each pass shows that only the two history tiles set it, to "deposit" or "passbook".
            Transactions.screenType = ""
            f.click(tile)
            assertEquals(type.name, shadowOf(app).nextStartedActivity.component!!.className)
            assertEquals(screen, Transactions.screenType)
        }
        f.click(R.id.backButton)
        assertTrue(f.isFinishing)
    }

    @Test
    fun withdrawRequestIsSentAndTheWalletShown() {
        val w = fromHome(R.id.withdraw_fund_layout, WithdrawFund::class.java)
        assertEquals(listOf("5000", "Monday To Sunday(Timing 10:00 AM To 6:00 PM)"), listOf(w.text(R.id.walletBalance), w.text(R.id.timingText)))
        // The three support views open the chat and dial targets taken from the stored config.
        for ((id, url) in listOf(R.id.supportLayout to "https://wa.me/9000000001", R.id.withdrawCallLayout to "tel:9000000001",
                R.id.withdrawWhatsappLayout to "https://wa.me/9000000002")) {
            w.click(id)
            assertEquals(url, shadowOf(app).nextStartedActivity.dataString)
        }
        w.withdraw("9123456789", "500")
        assertEquals("Withdraw request submitted", toast())
        assertTrue(w.isFinishing)
        // Withdrawing 500 from 5000 leaves 4500 on the server and files one Pending withdraw
        // request.
        assertEquals(4500, user.wallet)
        assertEquals(listOf("withdraw 500 Pending"), server.requests.map { "${it.kind} ${it.amount} ${it.status}" })
        // The screen also stores the new wallet and the payout number in the "singlebets"
        // preferences.
        val prefs = app.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
        assertEquals(listOf("4500", "9123456789"), listOf(prefs.getString("wallet", ""), prefs.getString("paytm_number", "")))
    }

    @Test
    fun withdrawChecksTheWalletAndTheLimits() {
        // A credited move of 15000 raises the wallet to 20000. Then 25000 fails the wallet check,
        // while 15000 passes it and is refused only by the 10000 maximum.
        server.move(user, 15000, true, "Win")
        val w = fromHome(R.id.withdraw_fund_layout, WithdrawFund::class.java)
        // An empty amount is reported before a missing number, so amount checks come first.
        for ((number, amount, message) in listOf(Triple("9123456789", "", "Enter Valid Amount"), Triple("", "500", "Enter Mobile Number"),
                Triple("9123456789", "25000", "wallet ineffective"), Triple("9123456789", "50", "Minimum Withdraw Amount should be greater than 100"),
                Triple("9123456789", "15000", "Withdraw Amount should be less than 10000"))) {
            w.withdraw(number, amount)
            assertEquals(message, toast())
        }
        assertTrue(server.requests.isEmpty())
        assertFalse(w.isFinishing)
    }

    @Test
    fun refusedWithdrawKeepsTheScreen() {
        val w = fromHome(R.id.withdraw_fund_layout, WithdrawFund::class.java)
        // The debit comes after the screen has shown 5000, so the form's own check passes and the
        // server refuses. 5000 − 4800 = 200 is less than 500, and no request is filed.
        server.move(user, 4800, false, "Bid")
        w.withdraw("9123456789", "500")
        assertEquals("Insufficient wallet balance", toast())
        assertFalse(w.isFinishing)
        assertEquals(200, user.wallet)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun withdrawRequestsListTheirStatus() {
        server.requests.add(FundRequest(server.id(), phone, "withdraw", 700, "Approved", LocalDateTime.now()))
        val f = fromHome(R.id.funds_layout, Funds::class.java)
        f.click(R.id.withdrawRequestsCard)
        // A withdraw row shows amount and kind, then the status, then the date.
        assertEquals(listOf("₹700  withdraw\nStatus: Approved\n$today"), follow(WithdrawRequests::class.java).rows())
    }

    @Test
    fun passbookBetweenTwoPickedDates() {
        val old = LocalDateTime.now().minusDays(40)
        // The move is dated 40 days back, which always falls before the first of the current
        // month, outside the default range.
        server.moves.add(0, Move(server.id(), phone, 300, false, "Old bid", 4700, old))
        val t = fromHome(R.id.passbook_layout, Transactions::class.java)
        assertTrue(texts(t.window.decorView).contains("Transactions"))
        // The default range runs from the first of the month to today.
        assertEquals(listOf(LocalDate.now().withDayOfMonth(1).toString(), today), listOf(t.text(R.id.startDateText), t.text(R.id.endDateText)))
        assertEquals(listOf("₹5000  credit\n$today\nOpening balance"), t.rows())
        val from = old.toLocalDate().minusDays(1)
        // Picking a start date one day before the old move widens the range, and the search then
        // lists that debit after the opening balance.
        pickDate(t.findViewById(R.id.startDateCard), from)
        assertEquals(from.toString(), t.text(R.id.startDateText))
        t.click(R.id.searchButton)
        settle()
        assertEquals(listOf("₹5000  credit\n$today\nOpening balance", "₹300  debit\n${old.toLocalDate()}\nOld bid"), t.rows())
    }

    @Test
    fun depositHistoryShowsStatusOrNoData() {
        val f = fromHome(R.id.funds_layout, Funds::class.java)
        f.click(R.id.depositHistoryCard)
        val t = follow(Transactions::class.java)
        assertTrue(texts(t.window.decorView).contains("Deposit History"))
        // With no deposit requests, opening the history toasts "No data found" and shows no rows.
        assertEquals("No data found", toast())
        server.requests.add(FundRequest(server.id(), phone, "deposit", 500, "Pending", LocalDateTime.now()))
        // Searching again reloads from the server and picks up the request added after the screen
        // opened.
        t.click(R.id.searchButton)
        settle()
        assertEquals(listOf("₹500  deposit\n$today\nPending"), t.rows())
    }
}
