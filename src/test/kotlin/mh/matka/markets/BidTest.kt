/*
 * Follows a market from its home row into the game-type screen and then into the single-bid and
 * bulk-bid screens, and checks the board filters and the bid rules. Added bids are only listed on
 * screen, with their points taken off the shown wallet. Only the submit button sends them to the
 * stub server, which records them in server.bids and debits the user's wallet there. Refused input
 * leaves the list and the sums unchanged and shows a toast. The helpers lay out lists at a fixed
 * large size before reading them, and tap() settles after every click.
 */
package mh.matka.markets

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.BetBulkActivity
import mh.matka.screen.GameTypes
import mh.matka.screen.MainActivity
import mh.matka.screen.SingleBet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A market's game types, single bids, bulk bids on the number board; the bid rules. */
@RunWith(RobolectricTestRunner::class)
class BidTest : AppTest() {
    /**
     * The wallet of this user is read on the stub server after bids are submitted.
     */
    private val phone = "9876543210"

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { settle() }
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id).let { l ->
        l.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        l.layout(0, 0, 1000, 20000)
        (0 until l.adapter!!.itemCount).map { l.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun Activity.board() = rows(R.id.boardList).map { it.findViewById<TextView>(R.id.bet_number).text.toString() }
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * The sums are the bid count, the points total and the shown wallet, in that order.
     */
    private fun Activity.sums() = listOf(text(R.id.bidCount), text(R.id.bidTotal), text(R.id.walletText))
    private fun Activity.enter(number: String, points: String) {
        findViewById<EditText>(R.id.numberInput).setText(number)
        findViewById<EditText>(R.id.pointsInput).setText(points)
        tap(R.id.addButton)
    }
    /**
     * The filter takes effect only when the filter button is tapped after the text is set.
     */
    private fun Activity.filter(text: String) = findViewById<EditText>(R.id.filterInput).setText(text).also { tap(R.id.filterButton) }
    private fun Activity.pick(points: String, vararg numbers: String) {
        // Board rows are re-read before each click, because a click may rebind them. The points
        // entered afterwards apply to every picked number, so two numbers at 20 make 40.
        numbers.forEach { n -> rows(R.id.boardList).map { it.findViewById<View>(R.id.bet_number) as TextView }.first { it.text == n }.performClick(); settle() }
        findViewById<EditText>(R.id.pointsInput).setText(points)
        tap(R.id.addButton)
    }
    /**
     * The bid screen is opened directly with its extras and the Open session, without going
     * through home.
     */
    private fun <T : Activity> screen(type: Class<T>, game: String) =
        launch(type, Intent(app, type).putExtra("games_name", "Sunrise Day").putExtra("type", game).putExtra("session", "Open"))

    @Test
    fun aMarketRowOpensTheGamesOfItsTimeAndEachGameItsBidScreen() {
        loggedIn()
        val markets = server.data.getJSONArray("markets")
        // Sunrise Day opens at 12:00 AM, so it is already open; Evening Star opens at 11:59 PM, so
        // it has not opened yet. This decides which icons GameTypes shows.
        markets.getJSONObject(0).put("open_time", "12:00 AM")
        markets.getJSONObject(2).put("open_time", "11:59 PM")
        val home = launch(MainActivity::class.java)
        fun types(market: String): GameTypes {
            home.rows(R.id.game_recycler).first { market in texts(it) }.findViewById<View>(R.id.item_action).performClick()
            return follow(GameTypes::class.java)
        }
        val open = types("Sunrise Day")
        assertEquals("Sunrise Day", open.text(R.id.titleText))
        assertEquals(listOf(true, false, false, false), listOf(R.id.afterOpenIcon, R.id.beforeOpenIcon, R.id.beforeOpenRow1, R.id.beforeOpenRow3).map { open.shown(it) })
        open.tap(R.id.gameIcon22)
        val single = follow(SingleBet::class.java)
        assertEquals("Sunrise Day - Single Digit", single.text(R.id.betTitle))
        single.enter("4", "10")
        // A bid made after the open time is listed under the Close session.
        assertEquals(listOf("4", "Close", "10"), texts(single.rows(R.id.bidsList)[0]))
        val later = types("Evening Star")
        assertEquals(listOf(false, true, true, true), listOf(R.id.afterOpenIcon, R.id.beforeOpenIcon, R.id.beforeOpenRow1, R.id.beforeOpenRow3).map { later.shown(it) })
        later.tap(R.id.gameIcon10)
        val bulk = follow(BetBulkActivity::class.java)
        assertEquals("Evening Star - Single Panna", bulk.text(R.id.betTitle))
        bulk.pick("10", "128")
        // A bid made before the open time is listed under the Open session.
        assertEquals(listOf("128", "Open", "10"), texts(bulk.rows(R.id.bidsList)[0]))
    }

    @Test
    fun beforeTheOpenTimeTheJodiAndSangamGamesShowInEveryLanguage() {
        loggedIn()
        // The language is stored before launch, and the before-open rows must still show with
        // Hindi selected.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("language", "hi").apply()
        server.data.getJSONArray("markets").getJSONObject(2).put("open_time", "11:59 PM")
        val home = launch(MainActivity::class.java)
        home.rows(R.id.game_recycler).first { "Evening Star" in texts(it) }.findViewById<View>(R.id.item_action).performClick()
        val types = follow(GameTypes::class.java)
        assertEquals(listOf(false, true, true), listOf(R.id.afterOpenIcon, R.id.beforeOpenIcon, R.id.beforeOpenRow2).map { types.shown(it) })
    }

    @Test
    fun singleBidsAreListedRemovedAndPlacedOffTheWallet() {
        loggedIn()
        val bet = screen(SingleBet::class.java, "single_panna")
        assertEquals("5000", bet.text(R.id.walletText))
        bet.enter("128", "100")
        bet.enter("370", "50")
        // Two bids of 100 and 50 give 150 points, and 5000 - 150 = 4850.
        assertEquals(listOf("2", "150", "4850"), bet.sums())
        // Deleting the first bid returns its 100 points to the shown wallet.
        bet.rows(R.id.bidsList)[0].findViewById<View>(R.id.bidDelete).performClick()
        settle()
        assertEquals(listOf("1", "50", "4950"), bet.sums())
        assertEquals(listOf("370", "Open", "50"), texts(bet.rows(R.id.bidsList).single()))
        bet.tap(R.id.submitButton)
        assertEquals("Bid placed successfully", toast())
        // The server holds only the bid that was left on the list.
        val b = server.bids.single()
        assertEquals(listOf("Sunrise Day", "single_panna", "Open", "370", "50"), listOf(b.game, b.type, b.session, b.number, "${b.points}"))
        assertEquals(4950, server.users[phone]!!.wallet)
        // After the submit the list is empty, the wallet shows the server's 4950, and the bids
        // card is hidden.
        assertEquals(listOf("0", "0", "4950"), bet.sums())
        assertTrue(!bet.shown(R.id.bidsCard))
    }

    @Test
    fun bulkBidsArePickedOnTheFilteredBoardAndPlaced() {
        loggedIn()
        val bulk = screen(BetBulkActivity::class.java, "jodi_digit")
        // The jodi board lists the 100 numbers from 00 to 99.
        assertEquals(100, bulk.board().size)
        bulk.filter("7")
        // The numbers that contain a 7 are 07 to 67, then 70 to 79, then 87 and 97; 77 appears
        // once, among 70 to 79.
        assertEquals((0..9).map { "${it}7" }.take(7) + (70..79).map { "$it" } + listOf("87", "97"), bulk.board())
        bulk.pick("20", "27", "72")
        // Two numbers at 20 points make 40, and 5000 - 40 = 4960.
        assertEquals(listOf("2", "40", "4960"), bulk.sums())
        assertEquals(listOf("27", "Open", "20", "72", "Open", "20"), texts(bulk.findViewById(R.id.bidsList)))
        bulk.tap(R.id.submitButton)
        assertEquals("Bid placed successfully", toast())
        assertEquals(listOf("jodi_digit 27 20", "jodi_digit 72 20"), server.bids.map { "${it.type} ${it.number} ${it.points}" })
        assertEquals(listOf("0", "0", "4960"), bulk.sums())
        assertEquals(4960, server.users[phone]!!.wallet)
    }

    @Test
    fun theBoardFiltersOfTheGames() {
        loggedIn()
        val ank = screen(BetBulkActivity::class.java, "single_panna")
        assertEquals(120, ank.board().size)
        ank.filter("0")
        // The filter matches the last digit of the digit sum: 1+2+7 = 10 and 3+8+9 = 20 both give
        // 0.
        assertEquals(listOf("127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"), ank.board())
        ank.filter("12")
        // "12" matches no number, so the board is empty and the empty text shows.
        assertTrue(ank.board().isEmpty() && ank.shown(R.id.emptyText))
        ank.filter("")
        // Clearing the filter brings back all 120 numbers and hides the empty text.
        assertTrue(ank.board().size == 120 && !ank.shown(R.id.emptyText))
        val group = screen(BetBulkActivity::class.java, "panel_group")
        group.filter("125")
        assertTrue(group.board().containsAll(listOf("112", "125", "128", "155", "256")) && "119" !in group.board() && "345" !in group.board())
        val choice = screen(BetBulkActivity::class.java, "choice_panna")
        choice.filter("5")
        // The choice filter keeps the numbers that start or end with the digit.
        assertTrue(choice.board().all { it.startsWith("5") || it.endsWith("5") } && choice.board().containsAll(listOf("115", "555", "590")))
        val cycle = screen(BetBulkActivity::class.java, "cycle_panna")
        cycle.filter("59")
        // The cycle filter keeps the numbers whose first or last digit is one of the typed digits,
        // so 159 is kept and 456 is dropped.
        assertTrue(cycle.board().all { it.first() in "59" || it.last() in "59" } && "159" in cycle.board() && "456" !in cycle.board())
        val parity = screen(BetBulkActivity::class.java, "odd_even")
        // The odd and even game swaps the filter row for parity buttons.
        assertTrue(parity.shown(R.id.parityRow) && !parity.shown(R.id.filterRow))
        parity.tap(R.id.oddButton)
        assertEquals(listOf("1", "3", "5", "7", "9"), parity.board())
        parity.tap(R.id.evenButton)
        assertEquals(listOf("0", "2", "4", "6", "8"), parity.board())
    }

    @Test
    fun removingBulkBidsGivesTheirPointsBackAndTheLastHidesTheList() {
        loggedIn()
        val bulk = screen(BetBulkActivity::class.java, "open_ank")
        bulk.pick("10", "1", "2")
        bulk.pick("25", "3")
        // The bids are 10 + 10 + 25 = 45, and 5000 - 45 = 4955.
        assertEquals(listOf("3", "45", "4955"), bulk.sums())
        // Row 1 is the 10-point bid on 2, so the total drops to 35 and the wallet rises to 4965.
        bulk.rows(R.id.bidsList)[1].findViewById<View>(R.id.bidDelete).performClick()
        settle()
        assertEquals(listOf("2", "35", "4965"), bulk.sums())
        assertEquals(listOf("1", "Open", "10", "3", "Open", "25"), texts(bulk.findViewById(R.id.bidsList)))
        repeat(2) { bulk.rows(R.id.bidsList)[0].findViewById<View>(R.id.bidDelete).performClick(); settle() }
        assertEquals(listOf("0", "0", "5000"), bulk.sums())
        // Removing the last bid restores 5000 and hides both the bid list area and the bottom bar.
        assertTrue(!bulk.shown(R.id.ll_bid_add_data) && !bulk.shown(R.id.bottom_bar))
    }

    @Test
    fun badNumbersTooFewPointsAndMoreThanTheBalanceAreRefused() {
        loggedIn()
        val bet = screen(SingleBet::class.java, "single_panna")
        for ((number, points, message) in listOf(
            Triple("122", "10", "Enter a valid Single Panna number"), Triple("12", "10", "Enter a valid Single Panna number"),
            Triple("128", "5", "Minimum bid is 10 points"), Triple("128", "5001", "Insufficient balance"))) {
            bet.enter(number, points)
            assertEquals(message, toast())
        }
        bet.enter("128", "4990")
        // Only 10 points remain on the shown wallet after the 4990 bid, so a 20-point bid is
        // refused even though the server wallet is untouched.
        bet.enter("370", "20")
        assertEquals("Insufficient balance", toast())
        assertEquals(listOf("1", "4990", "10"), bet.sums())
        // The server wallet is cut to 100, so the server refuses the submit with its own message.
        server.users[phone]!!.wallet = 100
        bet.tap(R.id.submitButton)
        assertEquals("Insufficient wallet balance", toast())
        // The route throws, so the submit fails with the connection message; the bid stays listed
        // and the server records no bids.
        server.route("set_bid_new") { error("down") }
        bet.tap(R.id.submitButton)
        assertEquals("Check your internet connection", toast())
        assertEquals(listOf("1", "4990"), bet.sums().take(2))
        assertTrue(server.bids.isEmpty())

        // The new bulk screen shows the server wallet of 100.
        val bulk = screen(BetBulkActivity::class.java, "open_ank")
        // With no numbers picked, the points are refused.
        bulk.pick("10")
        assertEquals("Pick the numbers first", toast())
        bulk.pick("5", "1", "2")
        assertEquals("Minimum bid is 10 points", toast())
        // 2600 points exceed the 100 balance.
        bulk.pick("2600")
        assertEquals("Insufficient balance", toast())
        assertEquals(listOf("0", "0", "100"), bulk.sums())
    }
}
