/*
 * Settles one spin of the reel game after the reels stop. It compares the first three reel values,
 * credits the Jeckpot screen's wallet, refreshes and syncs it, and shows a result message with
 * sound and animation. A full match pays five times the bet and launches rising coins. Exactly two
 * matches pay the bet. No matches pay nothing but still sync. The reels list needs at least three
 * entries.
 */
package app.api

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import mh.matka.screen.Jeckpot
import mh.matka.R

class ResultRunnable(
    private val reels: List<Int>,
    private val bet: Int,
    private val jeckpot: Jeckpot
) : Runnable {
    override fun run() {
        // Example: bet 10 and reels [4,4,4] add 50; [4,4,7] add 10; [1,2,3] add nothing.
        if (reels[0] == reels[1] && reels[1] == reels[2]) {
            // all three reels match: five times the bet
            val winAmount = bet * 5
            jeckpot.wallet.balance += winAmount.toDouble()
            jeckpot.showWallet()
            jeckpot.syncWallet()
            jeckpot.resultText.text = "JACKPOT! You won \u20b9" + winAmount + " \ud83c\udfb0\ud83e\udd73"
            // Sound failures are caught so the win is still credited and shown.
            try {
                val player = MediaPlayer.create(jeckpot, R.raw.jackpot_win)
                player?.start()
                player?.setOnCompletionListener(SoundCompletionListener(0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val animation: Animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 300L
            animation.repeatMode = Animation.REVERSE
            // With REVERSE and 5 repeats the fade runs 6 passes of 300 ms, about 1.8 s.
            animation.repeatCount = 5
            jeckpot.resultText.startAnimation(animation)
            // coins rising from the bottom of the screen
            for (i in 0 until 25) {
                val view = ImageView(jeckpot)
                view.setImageResource(R.drawable.coin)
                // Both ends are inclusive, so a coin is 40 to 80 pixels square.
                val size = (40..80).random()
                view.layoutParams = ConstraintLayout.LayoutParams(size, size)
                // The coin starts anywhere across the root layout's current width.
                view.x = (Math.random() * jeckpot.rootLayout.width).toFloat()
                view.y = jeckpot.rootLayout.height.toFloat()
                jeckpot.rootLayout.addView(view)
                // translationY animates from the layout height to 0, carrying the coin up from the
                // bottom edge.
                val rise = ObjectAnimator.ofFloat(view, "translationY", jeckpot.rootLayout.height.toFloat(), 0.0f)
                rise.duration = (1500..2500).random().toLong()
                // Each coin drifts sideways by a random -150 to 150 pixels.
                val drift = ObjectAnimator.ofFloat(view, "translationX", view.x, view.x + (-150..150).random())
                // Drift, fade and spin share the rise duration, so all four finish together.
                drift.duration = rise.duration
                val fade = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
                fade.duration = rise.duration
                val spin = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 1080.0f)
                spin.duration = rise.duration
                val set = AnimatorSet()
                set.playTogether(rise, drift, fade, spin)
                // Start times stagger by 100 ms: coin 0 at once, coin 24 after 2.4 s.
                set.startDelay = i * 100L
                set.start()
                set.addListener(ViewRemovalListener(jeckpot, view, 0))
            }
        } else if (reels[0] != reels[1] && reels[1] != reels[2] && reels[0] != reels[2]) {
            jeckpot.resultText.text = "No win. Try again!"
            // Synced even on a loss, though the balance was not changed here.
            jeckpot.syncWallet()
        } else {
            // two matching reels win the bet amount
            jeckpot.wallet.balance += bet.toDouble()
            jeckpot.showWallet()
            jeckpot.syncWallet()
            jeckpot.resultText.text = "You won \u20b9" + bet + "! \ud83c\udf89"
            try {
                val player = MediaPlayer.create(jeckpot, R.raw.small_win)
                player?.start()
                player?.setOnCompletionListener(SoundCompletionListener(1))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val animation: Animation = AlphaAnimation(0.3f, 1.0f)
            animation.duration = 200L
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = 3
            jeckpot.resultText.startAnimation(animation)
        }
    }
}
