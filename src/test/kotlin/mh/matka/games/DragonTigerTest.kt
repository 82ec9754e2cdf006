/*
 * Robolectric tests of the Dragon Tiger card game screen. round() puts two chosen cards at the
 * head of the shoe, dragon first and tiger second, clicks a side and a chip, deals and settles. It
 * returns the result line the status showed on its first change that contains "₹", because by the
 * time settle() returns the status has been reset to the prompt. The tests trace each payout into
 * the on-screen balance and the server wallet, and check the recent results kept on the device
 * across launches.
 */
package mh.matka.games

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cards.Card
import cards.CardShoe
import cards.Suit
import mh.matka.AppTest
import mh.matka.screen.DragonTigerGameActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DragonTigerTest : AppTest() {

    /** One round: the shoe holds the given draw, the side and the chip are clicked, then DEAL. */
    private fun DragonTigerGameActivity.round(side: Button, chip: Int, dragon: Int, tiger: Int): String {
        var shown = ""
        gameStatusText.doAfterTextChanged { if ("₹" in it.toString()) shown = "${dragonCardText.text} ${tigerCardText.text} $it" }
        (shoe.payload as CardShoe).apply { cards = mutableListOf(Card(dragon, Suit.SPADES), Card(tiger, Suit.HEARTS)); index = 0 }
        side.performClick()
        (0 until chipButtons.childCount).map { chipButtons.getChildAt(it) as Button }.first { it.text == "₹$chip" }.performClick()
        dealButton.performClick()
        settle()
        return shown
    }

    private fun wallet() = server.users["9876543210"]!!.wallet

    private fun rows(a: DragonTigerGameActivity) =
        (0 until a.recentResultsRecycler.childCount).map { (a.recentResultsRecycler.getChildAt(it) as TextView).text.toString() }

    @Test
    fun dragonBetWinsDoubleAndSyncsTheWallet() {
        loggedIn()
        val a = launch(DragonTigerGameActivity::class.java)
        assertEquals("Balance: ₹5000.00", a.balanceText.text.toString())
        // King (13) beats 2. The line shows +200, stake and win together, while the balance gains
        // 100 net: 5100.
        assertEquals("K♠ 2♥ 🐲 DRAGON WINS! YOU WIN! +₹200.00", a.round(a.dragonBetButton, 100, 13, 2))
        assertEquals("Balance: ₹5100.00", a.balanceText.text.toString())
        assertEquals(5100, wallet())
        assertEquals(listOf("D"), rows(a))
        assertEquals("Place your bet and click DEAL CARDS", a.gameStatusText.text.toString())
    }

    @Test
    fun payoutsOfEachSideAndTheHistoryKeptOnTheDevice() {
        loggedIn()
        val a = launch(DragonTigerGameActivity::class.java)
        val status = listOf(
            a.round(a.tigerBetButton, 25, 13, 2) to wallet(),   // tiger loses
            a.round(a.tieBetButton, 10, 5, 5) to wallet(),      // a tie pays 9x on a tie bet
            a.round(a.dragonBetButton, 50, 7, 7) to wallet(),   // a tie gives a dragon bet its stake back
            a.round(a.tigerBetButton, 100, 3, 12) to wallet(),  // tiger wins double
            a.round(a.tieBetButton, 10, 3, 4) to wallet()       // a tie bet loses on a tiger win
        )
        assertEquals(listOf(
            "K♠ 2♥ 🐲 DRAGON WINS! You Lost -₹25.00", "5♠ 5♥ 🤝 TIE! YOU WIN! +₹90.00", "7♠ 7♥ 🤝 TIE! YOU WIN! +₹50.00",
            "3♠ Q♥ 🐅 TIGER WINS! YOU WIN! +₹200.00", "3♠ 4♥ 🐅 TIGER WINS! You Lost -₹10.00"
        ), status.map { it.first })
        // Trace: 5000 − 25 = 4975. Next, − 10 + 90 = 5055. The tie returns the dragon stake, so it
        // stays 5055. Then − 100 + 200 = 5155, and − 10 = 5145.
        assertEquals(listOf(4975, 5055, 5055, 5155, 5145), status.map { it.second })
        assertEquals("Balance: ₹5145.00", a.balanceText.text.toString())
        val again = launch(DragonTigerGameActivity::class.java)
        // A fresh launch shows the stored history newest first, the reverse of the round outcomes
        // D, Tie, Tie, T, T.
        assertEquals(listOf("T", "T", "Tie", "Tie", "D"), rows(again))
    }

    @Test
    fun refusedBetsLeavingMidRoundAndARefusedUpdate() {
        loggedIn()
        val a = launch(DragonTigerGameActivity::class.java)
        // A chip with no side chosen is refused, and so is a typed amount of 5000.5 that exceeds
        // the 5000 balance.
        a.chipButtons.getChildAt(0).performClick()
        a.dealButton.performClick()
        assertEquals("Select a bet and an amount", ShadowToast.getTextOfLatestToast())
        a.dragonBetButton.performClick()
        a.bidAmountInput.setText("5000.5")
        a.dealButton.performClick()
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast())
        assertEquals("Balance: ₹5000.00", a.balanceText.text.toString())
        a.bidAmountInput.setText("5000")
        (a.shoe.payload as CardShoe).apply { cards = mutableListOf(Card(2, Suit.CLUBS), Card(9, Suit.CLUBS)); index = 0 }
        // This deal starts a round that is not settled yet, so switching sides is refused.
        a.dealButton.performClick()
        a.tigerBetButton.performClick()
        assertEquals("Game in progress!", ShadowToast.getTextOfLatestToast())
        // Back asks for confirmation: the negative button keeps the game and the positive one
        // finishes it.
        for ((button, leaves) in listOf(DialogInterface.BUTTON_NEGATIVE to false, DialogInterface.BUTTON_POSITIVE to true)) {
            a.backBt.performClick()
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
            // Idling the main looper runs what the dialog click posted, before isFinishing is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(leaves, a.isFinishing)
        }
        // With the user gone, the pending wallet update is refused, and the balance shows 0.
        server.users.remove("9876543210")
        settle()
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast())
        assertEquals("Balance: ₹0.00", a.balanceText.text.toString())
    }
}
