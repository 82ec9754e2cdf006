/*
 * Robolectric tests of the Jeckpot reel game. Draws is a Random whose nextInt and nextDouble
 * answer listed values in turn, so spin() can fix the three reels before clicking Spin. spin()
 * then advances the main looper in 100 ms steps while real time passes, and settles so that server
 * wallet changes are visible. The tests check each payout against the on-screen text and balance,
 * the server wallet and the recorded moves.
 */
package mh.matka.games

import android.os.Looper
import mh.matka.AppTest
import mh.matka.screen.Jeckpot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.random.Random

/** A given draw: nextInt and nextDouble answer the listed values in turn. */
class Draws(private val ints: List<Int>, private val doubles: List<Double> = emptyList()) : Random() {
    private var i = 0
    private var d = 0
    /**
     * Any Random method that is not overridden is built on nextBits, so it yields zero. Asking for
     * more values than are listed throws IndexOutOfBoundsException.
     */
    override fun nextBits(bitCount: Int) = 0
    override fun nextInt(until: Int) = ints[i++]
    override fun nextDouble() = doubles[d++]
}

@RunWith(RobolectricTestRunner::class)
class JackpotTest : AppTest() {

    /** Types the bid, clicks Spin and lets the reels run: they time themselves by the real clock. */
    private fun Jeckpot.spin(bid: String, reels: List<Int>) {
        random = Draws(reels)
        bidAmountInput.setText(bid)
        bidButton.performClick()
        val end = System.currentTimeMillis() + 3300
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        settle()
    }

    private fun wallet() = server.users["9876543210"]!!.wallet

    @Test
    fun threeEqualReelsPayFiveTimesTheBid() {
        loggedIn()
        val a = launch(Jeckpot::class.java)
        assertEquals("Balance: ₹5000.0", a.balanceText.text.toString())
        // Three equal reels at 100 show 500 won, and the balance is 5000 − 100 + 500 = 5400.
        a.spin("100", listOf(2, 2, 2))
        assertEquals("JACKPOT! You won ₹500 🎰🥳", a.resultText.text.toString())
        assertEquals("Balance: ₹5400.0", a.balanceText.text.toString())
        assertEquals(5400, wallet())
    }

    @Test
    fun twoEqualReelsReturnTheBidThreeDifferentLoseItAndBadBidsAreRefused() {
        loggedIn()
        val a = launch(Jeckpot::class.java)
        val moves = server.moves.size
        a.spin("100", listOf(0, 0, 3))
        assertEquals("You won ₹100! 🎉", a.resultText.text.toString())
        assertEquals("Balance: ₹5000.0", a.balanceText.text.toString())
        // Returning the bid leaves the balance at 5000 and adds no move on the server.
        assertEquals(moves, server.moves.size)
        a.spin("100", listOf(4, 1, 0))
        assertEquals("No win. Try again!", a.resultText.text.toString())
        assertEquals(4900, wallet())
        // 4901 is one more than the 4900 balance, so it is refused, and an empty bid is refused as
        // well. Neither changes the balance.
        a.bidAmountInput.setText("4901")
        a.bidButton.performClick()
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast())
        a.bidAmountInput.setText("")
        a.bidButton.performClick()
        assertEquals("Enter bid amount", ShadowToast.getTextOfLatestToast())
        assertEquals("Balance: ₹4900.0", a.balanceText.text.toString())
    }
}
