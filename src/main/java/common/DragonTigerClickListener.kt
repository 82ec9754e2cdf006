/*
 * Sends each Dragon Tiger button to its action by code. The three bet buttons set the chosen side,
 * and back goes through the activity's back handling. Any code of 5 or above opens the deposit
 * screen. deal() checks the state, takes the stake, locks the controls and schedules the round one
 * second later on the main thread.
 */
package common

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import app.api.DragonTigerRunnable
import mh.matka.screen.DepositeFund
import mh.matka.screen.DragonTigerGameActivity
import mh.matka.utils.GameResult

/**
 * Dragon Tiger buttons: 0 dragon, 1 tiger, 2 tie, 3 deal, 4 back, 5 add amount.
 */
class DragonTigerClickListener(
    private val activity: DragonTigerGameActivity,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.selectBet(GameResult.BetType.DRAGON)
            1 -> activity.selectBet(GameResult.BetType.TIGER)
            2 -> activity.selectBet(GameResult.BetType.TIE)
            3 -> deal()
            4 -> activity.onBackPressed()
            else -> activity.startActivity(Intent(activity, DepositeFund::class.java))
        }
    }

    /**
     * Takes the stake from the wallet and deals after the card flip sound. The round itself
     * (cards, payout, history, wallet update) is DragonTigerRunnable action 0.
     */
    private fun deal() {
        // The flag is set further down, before the delay, so repeated taps while a round is
        // pending do not start a second one.
        if (activity.gameInProgress) return
        // Reads the field first, so an amount that was typed but not yet committed by losing focus
        // still counts.
        activity.parseBidAmount()
        // The deal button's rule: a bet chosen, an amount above 0 and within the balance.
        if (!activity.dealButton.isEnabled) {
            // With a balance of 500, a bid of 600 gives "Insufficient balance". Every other case
            // of a disabled deal button gets the generic hint.
            val message = if (activity.bidAmount > activity.wallet.balance) "Insufficient balance"
            else "Select a bet and an amount"
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            return
        }
        activity.gameInProgress = true
        // The stake leaves the wallet before the cards are dealt: a balance of 500 and a bid of
        // 100 show 400 while dealing.
        activity.wallet.balance -= activity.bidAmount
        activity.updateBalanceText()
        // The controls are disabled so the bet and the amount cannot change while the round is
        // pending.
        activity.setControlsEnabled(false)
        activity.gameStatusText.text = "Dealing..."
        DragonTigerGameActivity.playOrRestart(activity.flipSoundPlayer)
        Handler(Looper.getMainLooper()).postDelayed(DragonTigerRunnable(activity, 0), 1000)
    }
}
