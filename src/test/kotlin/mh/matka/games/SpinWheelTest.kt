/*
 * Drives the spin-wheel screen through its bet field and spin button with a scripted draw, then
 * checks the result text, the wheel's final angle, the shown balance and the server-side wallet.
 * Both tests start from a logged-in user whose wallet shows 5000. spin() installs the draw before
 * it clicks, so each click sees only the values given to it. Results are read after settle(),
 * while refusals are read from the latest toast straight away.
 */
package mh.matka.games

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.SpinWheelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SpinWheelTest : AppTest() {

    /** Types the bet and clicks SPIN with the wheel's draw given: a point on the weights, then a slot of its multiplier. */
    private fun SpinWheelActivity.spin(bet: String, point: Double, slot: Int) {
        // The draw is set before the click so that the point chooses the weighted outcome and the
        // slot chooses which wheel slot of that multiplier stops under the pointer.
        random = Draws(listOf(slot), listOf(point))
        findViewById<EditText>(R.id.betAmount).setText(bet)
        findViewById<Button>(R.id.spinButton).performClick()
    }

    private fun SpinWheelActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun wallet() = server.users["9876543210"]!!.wallet

    @Test
    fun aSpinPaysTheMultiplierOfItsSlot() {
        loggedIn()
        val a = launch(SpinWheelActivity::class.java)
        assertEquals("Wallet: ₹5000.0", a.text(R.id.walletBalance))
        // Point 0.85 falls in the 2X band, so the 100 bet pays 200 and the wallet ends 100 higher,
        // at 5100.
        a.spin("100", 0.85, 0)
        settle()
        assertEquals("You won ₹200 (2X)", a.text(R.id.resultText))
        // Each slot spans 45 degrees, so slot 2's centre sits at 2 * 45 + 22.5 = 112.5; a final
        // rotation of 360 - 112.5 = 247.5 (mod 360) brings that centre under the pointer.
        assertEquals(360f - (2 * 45 + 22.5f), a.findViewById<View>(R.id.wheelImage).rotation % 360) // slot 2 under the pointer
        assertEquals("Wallet: ₹5100.0", a.text(R.id.walletBalance))
        assertEquals(5100, wallet())
    }

    @Test
    fun theWeightsDecideTheSlotAndBadBetsAreRefused() {
        loggedIn()
        val a = launch(SpinWheelActivity::class.java)
        a.spin("100", 0.6999, 2)   // the first 70 of 100 lose
        // Only one 100 is taken off, 5000 to 4900, which shows that the second click placed no
        // bet.
        a.spin("100", 0.5, 0)      // a second click while the wheel turns is ignored
        settle()
        assertEquals("You lost ₹100", a.text(R.id.resultText))
        assertEquals(4900, wallet())
        // 0.70 itself counts as 1X, so the band's lower edge is inclusive; 0.6999 still loses.
        a.spin("100", 0.70, 0)     // 70 to 82: 1X
        settle()
        assertEquals("You won ₹100 (1X)", a.text(R.id.resultText))
        a.spin("10", 0.985, 0)     // 98.5 to 100: 4X
        settle()
        assertEquals("You won ₹40 (4X)", a.text(R.id.resultText))
        // 5000 - 100 (loss) + 0 (1X returns the stake) + 30 (10 at 4X pays 40) = 4930.
        assertEquals("Wallet: ₹4930.0", a.text(R.id.walletBalance))
        assertEquals(4930, wallet())
        // The bet is one more than the 4930 balance.
        a.spin("4931", 0.0, 0)
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast())
        a.spin("", 0.0, 0)
        assertEquals("Enter bet amount", ShadowToast.getTextOfLatestToast())
        // Neither refused bet changed the balance.
        assertEquals("Wallet: ₹4930.0", a.text(R.id.walletBalance))
    }
}
