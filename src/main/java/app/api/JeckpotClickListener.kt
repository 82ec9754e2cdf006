/*
 * Runs one jackpot round. The spin tap checks and deducts the stake, then starts three reel
 * animations that all report to a new listener built with code 2. That listener counts stops in
 * its own state and, on the third, passes the reels' tags and the stake to ResultRunnable.
 */
package app.api

import android.view.View
import android.widget.Toast
import app.callback.ReelStopListener
import mh.matka.screen.Jeckpot

/**
 * Jackpot: 0 back, 1 spin. Code 2 is the spin's reels: when the third one stops, the reels
 * shown are judged by ResultRunnable.
 */
class JeckpotClickListener(
    private val jeckpot: Jeckpot,
    private val code: Int
) : View.OnClickListener, ReelStopListener {

    /**
     * The stake of the round, set only on the code-2 listener so ResultRunnable sees the amount
     * that was deducted.
     */
    var bet = 0
    private var stopped = 0

    override fun onClick(v: View?) {
        when (code) {
            0 -> jeckpot.finish()
            else -> spin()
        }
    }

    /**
     * Takes the stake from the wallet and spins the three reels. The wallet reaches the server
     * when the result changes it (ResultRunnable).
     */
    private fun spin() {
        val amount = jeckpot.bidAmountInput.text.toString().trim().toIntOrNull() ?: 0
        if (amount <= 0) {
            Toast.makeText(jeckpot, "Enter bid amount", Toast.LENGTH_SHORT).show()
            return
        }
        if (amount > jeckpot.wallet.balance) {
            Toast.makeText(jeckpot, "Insufficient balance", Toast.LENGTH_SHORT).show()
            return
        }
        jeckpot.wallet.balance -= amount
        jeckpot.showWallet()
        jeckpot.bidButton.isEnabled = false
        jeckpot.resultText.text = "Spinning..."
        jeckpot.loopPlayer?.start()
        // A new listener for each spin starts its stop count at zero; reusing one would carry
        // counts from round to round.
        val reels = JeckpotClickListener(jeckpot, 2)
        reels.bet = amount
        jeckpot.animateImages(jeckpot.imageOne, jeckpot.imageIds, 3000, reels)
        jeckpot.animateImages(jeckpot.imageTwo, jeckpot.imageIds, 3000, reels)
        jeckpot.animateImages(jeckpot.imageThree, jeckpot.imageIds, 3000, reels)
    }

    override fun onReelStopped() {
        stopped++
        if (stopped < 3) return
        jeckpot.bidButton.isEnabled = true
        // Each reel view's tag must hold an Int once the third reel has stopped, or the cast
        // fails.
        val reels = listOf(jeckpot.imageOne, jeckpot.imageTwo, jeckpot.imageThree).map { it.tag as Int }
        ResultRunnable(reels, bet, jeckpot).run()
    }
}
