/*
 * Checks the My Bids history lists, their date range, and their empty and failed loads, plus the
 * chart menu, a market's chart and the game rates. All of these are fed by bids and data put into
 * the stub server. list() flattens the texts of every row in a screen's recyclerView, so each
 * assertion compares whole lists of row text.
 */
package mh.matka.markets

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.BidHistory
import mh.matka.screen.ChartMenu
import mh.matka.screen.Charts
import mh.matka.screen.GameRates
import mh.matka.screen.MyBids
import mh.matka.screen.WinningHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.Bid
import java.time.LocalDateTime

/** My bids with the bid and win histories between two dates, the charts, the game rates. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTest() {
    private val phone = "9876543210"

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView).let { l ->
        l.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        l.layout(0, 0, 1000, 20000)
        (0 until l.adapter!!.itemCount).flatMap { texts(l.findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    @Test
    fun myBidsShowsTheBidsAndTheWinsBetweenTwoDates() {
        loggedIn()
        val today = server.today
        val old = today.minusDays(40)
        // This bid is built directly so that it can carry a date 40 days back; the two bids below
        // show today's date.
        server.bids.add(Bid(server.id(), phone, "main", "Noon Bazar", "jodi_digit", "Open", "07", "", 30, old, LocalDateTime.now()))
        server.bids.add(server.bid(phone, "main", "Sunrise Day", "single_digit", "Open", "1", "", 10))
        server.bids.add(server.bid(phone, "main", "Sunrise Day", "single_digit", "Close", "5", "", 20))
        val my = launch(MyBids::class.java)
        my.findViewById<View>(R.id.bidHistoryCard).performClick()
        val bids = follow(BidHistory::class.java)
        // Newest first: the Close bid, added last, heads the list, and the old bid is outside the
        // default range.
        val recent = listOf("Sunrise Day · single_digit (Close)\nNumber: 5   Points: 20\n$today", "Sunrise Day · single_digit (Open)\nNumber: 1   Points: 10\n$today")
        assertEquals(recent, bids.list())
        // Moving the start date back 40 days brings in the old bid, and its jodi number shows as
        // 0-7.
        pickDate(bids.findViewById(R.id.startDateCard), old)
        bids.findViewById<View>(R.id.searchButton).performClick()
        settle()
        assertEquals(recent + "Noon Bazar · jodi_digit (Open)\nNumber: 0-7   Points: 30\n$old", bids.list())
        my.findViewById<View>(R.id.winHistoryCard).performClick()
        val wins = follow(WinningHistory::class.java)
        // Only the Open bid on 1 is a win; its 10 points pay 95, which matches the Single Digit
        // rate of 10-95 listed in the rates test.
        assertEquals(listOf("Sunrise Day · single_digit (Open)\nNumber: 1   Points: 10\nWon: 95"), wins.list())
    }

    @Test
    fun anEmptyHistorySaysNoDataAndAFailedCallSaysSo() {
        loggedIn()
        server.bids.add(server.bid(phone, "main", "Sunrise Day", "single_digit", "Open", "5", "", 20))
        val wins = launch(WinningHistory::class.java)
        // The toast and the list rows are joined into one list, so the check requires the toast
        // and also zero rows.
        assertEquals(listOf("No data found"), listOf(toast()) + wins.list())
        val bids = launch(BidHistory::class.java)
        // An end date of yesterday leaves out today's bid, so the search finds nothing.
        pickDate(bids.findViewById(R.id.endDateCard), server.today.minusDays(1))
        bids.findViewById<View>(R.id.searchButton).performClick()
        settle()
        assertEquals(listOf("No data found"), listOf(toast()) + bids.list())
        // Once the server is stopped, the same search fails with the connection message.
        server.stop()
        bids.findViewById<View>(R.id.searchButton).performClick()
        settle()
        assertEquals("Check your internet connection", toast())
    }

    @Test
    fun answersWithoutResultsShowNoRowsAndNoWinsSayNoData() {
        loggedIn()
        // All three loads answer with a failure, so the rates layout and the chart list stay
        // empty.
        listOf("get_win_report", "get_rates", "get_game_chart").forEach { server.route(it) { stub.fail("Server busy") } }
        launch(WinningHistory::class.java)
        assertEquals("No data found", toast())
        assertEquals(emptyList<String>(), texts(launch(GameRates::class.java).findViewById(R.id.ratesLayout)))
        assertEquals(emptyList<String>(), launch(Charts::class.java).list())
    }

    @Test
    fun theChartMenuFindsAMarketAndShowsItsChart() {
        val menu = launch(ChartMenu::class.java)
        assertEquals(listOf("Sunrise Day", "Noon Bazar", "Evening Star", "Holiday Night"), menu.list())
        // The search is matched without regard to case, so "noon" finds Noon Bazar.
        menu.findViewById<android.widget.EditText>(R.id.searchInput).setText("noon")
        settle()
        assertEquals(listOf("Noon Bazar"), menu.list())
        menu.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chart = follow(Charts::class.java)
        val d = server.today
        // The chart lists the results of the two days before today, oldest first.
        assertEquals(listOf("${d.minusDays(2)}\n399-1-1-146", "${d.minusDays(1)}\n560-1-1-777"), chart.list())
    }

    @Test
    fun gameRatesListsEveryRate() {
        loggedIn()
        val rates = launch(GameRates::class.java)
        // The expected texts are built from the server's own rates as a type followed by its
        // min-max pair, in server order.
        val all = server.rates("main").flatMap { listOf(it.getString("type"), it.getString("min_value") + "-" + it.getString("max_value")) }
        assertEquals(listOf("Single Digit", "10-95", "Jodi Digit", "10-950"), all.take(4))
        assertEquals(all, texts(rates.findViewById(R.id.ratesLayout)))
    }
}
