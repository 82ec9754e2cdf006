/*
 * Drives the Starline screens end to end against the test server: the slot list, the game-type and
 * bid-entry screens, the bid and win histories, and the chart. Each test logs in, launches an
 * activity, taps views and follows each activity it starts, calling settle after taps whose effect
 * it then checks. Assertions read both what the screens show and the server's own state, its
 * stored bids and user wallets. Two tests change that state directly, by adding bids on chosen
 * days or replacing a route. The @Before method replaces the slot list before every test, so the
 * rows' order and status are fixed.
 */
package mh.matka.starline

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.StarChartActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.Bid
import java.time.LocalDate
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class StarlineTest : AppTest() {
    /**
     * The user whose wallet the tests read and change through server.users, and the owner of the
     * bids that bidOn stores. Those bids only show in the histories if this number matches the
     * logged-in user.
     */
    private val phone = "9876543210"

    /** Two slots whatever the hour: 10:00 AM closed (status 0), 11:59 PM open (no close time: the stub reads it as the day's end). */
    @Before
    fun slots() {
        server.data.getJSONObject("starline").put("slots", JSONArray(
            """[{"name":"10:00 AM","start_time":"9:00 AM","time":"10:00 AM","status":"0"},
               {"name":"11:59 PM","start_time":"12:00 AM","time":"","status":"1"}]"""))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Maps every adapter position to its laid-out row. A position with no bound view holder makes
     * the !! throw, so the list must have all its rows on screen.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    private fun Activity.rows(id: Int) = rows(findViewById(id))
    /**
     * Types a number and points and taps Add, the path every bid takes into the screen's list
     * before it is submitted.
     */
    private fun Activity.enter(number: String, points: String) {
        findViewById<EditText>(R.id.etNumber).setText(number)
        findViewById<EditText>(R.id.etPoints).setText(points)
        findViewById<View>(R.id.btnAdd).performClick()
        settle()
    }
    /**
     * A stored bid on the 10:00 AM slot: single digit, 10 points, dated day. It goes straight into
     * the server's list, so no wallet is debited for it.
     */
    private fun bidOn(day: LocalDate, number: String) =
        Bid(server.id(), phone, "starline", "10:00 AM", "single_digit", "", number, "", 10, day, LocalDateTime.now())

    @Test
    fun anOpenSlotTakesBidsThatArePlacedAndPaidFromTheWallet() {
        loggedIn()
        // Row 1 is the 11:59 PM slot, the open one, because the rows keep the order of the slots
        // set in slots().
        val open = rows(launch(StarlineActivity::class.java).rvGame)[1]
        // The lucky number is today's result followed by its digit: 2+3+6=11, so 236 gives 1.
        assertTrue(texts(open).containsAll(listOf("11:59 PM", "Coming soon", "Lucky number: 236-1")))
        open.performClick()
        val types = follow(StarlineGameTypeActivity::class.java)
        assertEquals("11:59 PM", types.text(R.id.gameTitle))
        types.findViewById<View>(R.id.singlePanna).performClick()
        val bids = follow(StarlineAddBidActivity::class.java)
        assertEquals("11:59 PM - Single Panna", bids.text(R.id.gameTitle))
        assertEquals("5000", bids.text(R.id.walletText))
        bids.enter("128", "10")
        bids.enter("370", "25")
        // Bid count and total points: two bids, 10+25=35.
        assertEquals(listOf("2", "35"), listOf(bids.text(R.id.tvbid), bids.text(R.id.tvTotal)))
        // Deleting row 0 removes the first bid entered, 128, and leaves one bid of 25.
        bids.rows(R.id.rvBids)[0].findViewById<View>(R.id.bidDelete).performClick()
        settle()
        assertEquals(listOf("370", "25"), texts(bids.rows(R.id.rvBids).single()))
        assertEquals(listOf("1", "25"), listOf(bids.text(R.id.tvbid), bids.text(R.id.tvTotal)))
        bids.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Bid placed successfully", toast())
        val b = server.bids.single()
        // The type is stored as single_panna, while the title shows Single Panna.
        assertEquals(listOf("11:59 PM", "single_panna", "370", "25"), listOf(b.game, b.type, b.number, "${b.points}"))
        // 5000 less the one submitted bid of 25. The deleted 128 bid costs nothing.
        assertEquals(4975, server.users[phone]!!.wallet)
        assertEquals(listOf("4975", "0"), listOf(bids.text(R.id.walletText), bids.text(R.id.tvbid)))
        // After a success the bid list is emptied, so a second submit has nothing to send.
        assertTrue(bids.rows(R.id.rvBids).isEmpty())
    }

    @Test
    fun historiesBetweenTwoDatesAndTheChart() {
        loggedIn()
        val today = server.today
        val day = today.minusDays(1)
        // Two bids yesterday and one today. The date range picked below must keep only
        // yesterday's.
        server.bids += listOf(bidOn(day, "0"), bidOn(day, "3"), bidOn(today, "7"))
        val hub = launch(StarlineActivity::class.java)
        hub.findViewById<View>(R.id.cardBidHistory).performClick()
        val history = follow(StarlineBidHistoryActivity::class.java)
        pickDate(history.findViewById(R.id.startDateCard), day)
        pickDate(history.findViewById(R.id.endDateCard), day)
        // The picked dates show as yyyy-MM-dd, the form LocalDate.toString gives.
        assertEquals(listOf("$day", "$day"), listOf(history.text(R.id.startDateText), history.text(R.id.endDateText)))
        history.findViewById<View>(R.id.searchButton).performClick()
        settle()
        // Newest first: 3 was stored after 0, so it leads. Today's 7 falls outside the range.
        assertEquals(listOf("3", "0").map { "10:00 AM · single_digit\nNumber: $it   Points: 10\n$day" }, texts(history.findViewById(R.id.recyclerView)))

        hub.findViewById<View>(R.id.cardWinHistory).performClick()
        val wins = follow(StarWinActivity::class.java)
        pickDate(wins.findViewById(R.id.startDateCard), day)
        pickDate(wins.findViewById(R.id.endDateCard), day)
        wins.findViewById<View>(R.id.searchButton).performClick()
        settle()
        // Only the bid on 0 won: yesterday's 10:00 AM result is 127, and 1+2+7=10 ends in 0. Its
        // 10 points paid 95.
        assertEquals(listOf("10:00 AM · single_digit\nNumber: 0   Points: 10\nWon: 95   $day"), texts(wins.findViewById(R.id.recyclerView)))

        hub.findViewById<View>(R.id.cardChart).performClick()
        val chart = follow(StarChartActivity::class.java)
        // Oldest day first, with each day's two results and their digits; for example 4+5+8=17
        // gives 458-7.
        assertEquals(listOf("$day\n127-0", "$day\n335-1", "$today\n458-7", "$today\n236-1"), texts(chart.findViewById(R.id.recyclerView)))
    }

    @Test
    fun aClosedSlotShowsItsNumberAndStatusZeroClosesEverySlot() {
        loggedIn()
        // Row 0 is the 10:00 AM slot, closed by its status 0.
        val closed = rows(launch(StarlineActivity::class.java).rvGame)[0]
        assertEquals("Betting is closed for today", closed.findViewById<TextView>(R.id.game_subtitle).text.toString())
        closed.performClick()
        // Tapping a closed slot opens a dialog with the slot name and today's result instead of
        // the game types.
        assertEquals(listOf("10:00 AM", "458-7"), listOf(R.id.game_title, R.id.amountText).map { ShadowDialog.getLatestDialog().findViewById<TextView>(it).text.toString() })
        // The tap must not have started any activity.
        assertNull(shadowOf(app).nextStartedActivity)

        // A status of 0 saved in the singlebets preferences closes every slot, even one the server
        // reports open. The relaunch is what reads it.
        app.getSharedPreferences("singlebets", Context.MODE_PRIVATE).edit().putString("status", "0").apply()
        val open = rows(launch(StarlineActivity::class.java).rvGame)[1]
        assertEquals("Betting is closed for today", open.findViewById<TextView>(R.id.game_subtitle).text.toString())
        open.performClick()
        assertEquals("236-1", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.amountText).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun badInputARefusedBidAndAFailedAnswerKeepTheBids() {
        loggedIn()
        // Opens the bid screen directly. As the first toast shows, type 1 is the single-digit
        // game.
        val bids = launch(StarlineAddBidActivity::class.java, Intent(app, StarlineAddBidActivity::class.java).putExtra("type", 1))
        // A two-digit number is refused for a single-digit game and never reaches the list.
        bids.enter("12", "10")
        assertEquals("Enter a valid Single Digit number", toast())
        bids.enter("5", "")
        assertEquals("Enter points", toast())
        bids.enter("5", "10")
        // The wallet drops below the 10 points on the screen, so the server refuses the bid.
        server.users[phone]!!.wallet = 5
        bids.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Insufficient wallet balance", toast())
        // From here on, every call to set_starline_bid throws, so the app receives an error answer
        // instead of a refusal.
        server.route("set_starline_bid") { error("server down") }
        bids.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertTrue(toast()!!.startsWith("Error: "))
        // Neither the refusal nor the error clears the entered bid, and the server neither stored
        // a bid nor debited the wallet.
        assertEquals(listOf("1", "10"), listOf(bids.text(R.id.tvbid), bids.text(R.id.tvTotal)))
        assertTrue(server.bids.isEmpty())
        assertEquals(5, server.users[phone]!!.wallet)
    }
}
