/*
 * Robolectric tests of the Gali Desawar screens: the hub with its rates and markets, the game
 * types, the bid sheet, the bid and win histories and the chart. rows() reads every adapter item
 * through its view holder, and enter() types a number and points, taps Add and settles. counts()
 * reads the wallet, bid count and total on the bid sheet. search() follows a history screen, sets
 * both its start and end dates to one day and runs the search. Bids and wallets are checked on the
 * server after each submit, and markets open or close by the status stored on the server or in the
 * app's preferences.
 */
package mh.matka.gali

import android.content.Context
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import mh.matka.galidisawar.GalidisawarChartActivity
import mh.matka.galidisawar.GalidisawarGameTypeActivity
import mh.matka.galidisawar.GalidisawarWinHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.Bid
import java.time.LocalDate
import java.time.LocalDateTime

/** The app shows a market open or closed by its market_status, which the stub takes from the data file's status: no clock. */
@RunWith(RobolectricTestRunner::class)
class GaliTest : AppTest() {
    private val phone = "9876543210"

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Goes through the adapter's item count, so an item that has no view holder fails the null
     * assertion instead of being skipped.
     */
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id).let { list ->
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun Activity.enter(number: String, points: String) {
        findViewById<EditText>(R.id.etNumber).setText(number)
        findViewById<EditText>(R.id.etPoints).setText(points)
        findViewById<View>(R.id.btnAdd).performClick()
        settle()
    }
    /**
     * The order is wallet, number of bids, then total points.
     */
    private fun Activity.counts() = listOf(text(R.id.walletText), text(R.id.tvbid), text(R.id.tvTotal))
    /**
     * Reads the title and result text of the most recent dialog.
     */
    private fun dialogTexts() = listOf(R.id.item_title, R.id.re).map { ShadowDialog.getLatestDialog().findViewById<TextView>(it).text.toString() }
    /**
     * A 10-point bid on Gali East for the given day, with the unused fields left empty.
     */
    private fun bidOn(day: LocalDate, type: String, number: String) =
        Bid(server.id(), phone, "gali", "Gali East", type, "", number, "", 10, day, LocalDateTime.now())
    /**
     * Setting start and end to the same day limits the results to that day only.
     */
    private fun <T : Activity> Activity.search(type: Class<T>, day: LocalDate): T {
        val screen = follow(type)
        pickDate(screen.findViewById(R.id.startDateCard), day)
        pickDate(screen.findViewById(R.id.endDateCard), day)
        screen.findViewById<View>(R.id.searchButton).performClick()
        settle()
        return screen
    }

    @Test
    fun aMarketAndTypeTakeBidsThatArePlacedAndPaidFromTheWallet() {
        loggedIn()
        val hub = launch(GalidisawarActivity::class.java)
        // The hub shows its title, then each rate name followed by its rate.
        assertEquals(listOf("Gali Desawar", "Left Digit", "10-95", "Right Digit", "10-95", "Jodi Digit", "10-950"), texts(hub.contentLayout))
        val market = hub.rows(R.id.rvGame)[0]
        assertTrue(texts(market).containsAll(listOf("Gali East", "Play Now")))
        market.performClick()
        val types = follow(GalidisawarGameTypeActivity::class.java)
        assertEquals("Gali East", types.text(R.id.title))
        types.findViewById<View>(R.id.jodiDigit).performClick()
        val bids = follow(GalidisawarBidActivity::class.java)
        assertEquals("Gali East - Jodi", bids.text(R.id.gameTitle))
        assertEquals("5000", bids.text(R.id.walletText))
        // Adding bids lowers the shown wallet before any server call: 5000 − 10 − 20 = 4970, with
        // 2 bids and a total of 30.
        bids.enter("45", "10")
        bids.enter("27", "20")
        assertEquals(listOf("4970", "2", "30"), bids.counts())
        // Deleting the first bid gives its 10 points back: 4980, 1 bid, total 20.
        bids.rows(R.id.rvBids)[0].findViewById<View>(R.id.bidDelete).performClick()
        settle()
        assertEquals(listOf("27", "20"), texts(bids.rows(R.id.rvBids).single()))
        assertEquals(listOf("4980", "1", "20"), bids.counts())
        bids.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Bid placed successfully", toast())
        // Only the remaining bid reaches the server, with the jodi_digit type, and 20 is debited
        // there.
        val b = server.bids.single()
        assertEquals(listOf("Gali East", "jodi_digit", "27", "20"), listOf(b.game, b.type, b.number, "${b.points}"))
        assertEquals(4980, server.users[phone]!!.wallet)
        assertEquals(listOf("4980", "0", "0"), bids.counts())
    }

    @Test
    fun historiesBetweenTwoDatesAndTheChart() {
        loggedIn()
        val today = server.today
        val day = today.minusDays(1)
        // Two bids fall on yesterday and one on today, so a one-day search of yesterday must leave
        // out the 45.
        server.bids += listOf(bidOn(day, "jodi_digit", "27"), bidOn(day, "left_digit", "3"), bidOn(today, "jodi_digit", "45"))
        val hub = launch(GalidisawarActivity::class.java)
        hub.findViewById<View>(R.id.bidHistoryCard).performClick()
        val history = hub.search(GalidisawarBidHistoryActivity::class.java, day)
        assertEquals(listOf("$day", "$day"), listOf(history.text(R.id.startDateText), history.text(R.id.endDateText)))
        // Yesterday's two bids are listed left_digit first, the reverse of the order they were
        // added.
        assertEquals(listOf("Gali East · left_digit\nNumber: 3   Points: 10\n$day", "Gali East · jodi_digit\nNumber: 27   Points: 10\n$day"),
            texts(history.findViewById(R.id.recyclerView)))

        hub.findViewById<View>(R.id.winHistoryCard).performClick()
        val wins = hub.search(GalidisawarWinHistoryActivity::class.java, day)
        // Only the jodi 27 won. 10 points at the Jodi rate of 10 to 950 pay 950.
        assertEquals(listOf("Gali East · jodi_digit\nNumber: 27   Points: 10\nWon: 950   $day"), texts(wins.findViewById(R.id.recyclerView)))

        hub.findViewById<View>(R.id.chartCard).performClick()
        // The activity is built through a controller so the test can pause and resume it later.
        val chart = Robolectric.buildActivity(GalidisawarChartActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        assertEquals(listOf("$day\n27", "$day\n83", "$today\n45"), texts(chart.get().findViewById(R.id.recyclerView)))
        // back on the chart, a failed reload leaves no rows of the earlier visit
        server.route("get_galidisawar_chart") { error("server down") }
        // Resuming makes the chart load again, and this time the call throws.
        chart.pause().resume()
        settle()
        assertEquals(emptyList<String>(), texts(chart.get().findViewById(R.id.recyclerView)))
    }

    @Test
    fun answersWithoutResultsLeaveTheHubWithTheTitleOnly() {
        loggedIn()
        // Both the rates call and the games call answer with a failure.
        listOf("get_galidisawar_rates", "get_galidisawar_games").forEach { server.route(it) { stub.fail("Server busy") } }
        val hub = launch(GalidisawarActivity::class.java)
        assertEquals(listOf("Gali Desawar"), texts(hub.contentLayout))
        assertEquals(0, hub.rows(R.id.rvGame).size)
    }

    @Test
    fun aClosedMarketShowsItsResultAndStatusZeroClosesEveryMarket() {
        loggedIn()
        // The first market's status is set to "0" in the server data, so it is listed as Closed
        // while the second stays open.
        server.data.getJSONObject("galidisawar").getJSONArray("markets").getJSONObject(0).put("status", "0")
        var rows = launch(GalidisawarActivity::class.java).rows(R.id.rvGame)
        assertEquals(listOf("Closed", "Play Now"), rows.map { it.findViewById<TextView>(R.id.item_subtitle).text.toString() })
        rows[0].performClick()
        // Tapping a closed market shows a dialog with its name and result and starts no screen.
        assertEquals(listOf("Gali East", "45"), dialogTexts())
        assertNull(shadowOf(app).nextStartedActivity)

        // A status of "0" in the app's preferences closes every market, including the second one
        // that was open before.
        app.getSharedPreferences("singlebets", Context.MODE_PRIVATE).edit().putString("status", "0").apply()
        rows = launch(GalidisawarActivity::class.java).rows(R.id.rvGame)
        assertEquals("Closed", rows[1].findViewById<TextView>(R.id.item_subtitle).text.toString())
        rows[1].performClick()
        assertEquals(listOf("Desawar West", "**"), dialogTexts())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun badInputARefusedBidAndAFailedAnswerKeepTheBids() {
        loggedIn()
        // The bid screen takes its game name from this static model, so it can be launched
        // directly without passing through the hub.
        GalidisawarGameTypeActivity.galidisawarModel = model.GalidisawarModel().apply { gameName = "Gali East" }
        val bids = launch(GalidisawarBidActivity::class.java, android.content.Intent(app, GalidisawarBidActivity::class.java).putExtra("game_type", "jodi_digit"))
        // A one-digit number is refused as a Jodi, and an empty points field is refused next.
        bids.enter("4", "10")
        assertEquals("Enter a valid Jodi number", toast())
        bids.enter("45", "")
        assertEquals("Enter points", toast())
        bids.enter("45", "10")
        // The server wallet drops to 5 while the screen still shows 4990, so the server refuses
        // the 10-point bid.
        server.users[phone]!!.wallet = 5
        bids.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Insufficient wallet balance", toast())
        server.route("galidisawar_set_bid") { error("server down") }
        bids.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Check your internet connection", toast())
        // After both failures the sheet still holds its bid, and the server has no bid and an
        // unchanged wallet.
        assertEquals(listOf("4990", "1", "10"), bids.counts())
        assertTrue(server.bids.isEmpty())
        assertEquals(5, server.users[phone]!!.wallet)
    }
}
