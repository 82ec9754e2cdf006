/*
 * Opens the game screen chosen by the code fixed at construction, or closes More Games for code 0.
 */
package app.api

import android.content.Intent
import android.view.View
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.screen.DragonTigerGameActivity
import mh.matka.screen.Jeckpot
import mh.matka.screen.MoreGameActivity
import mh.matka.screen.SpinWheelActivity
import mh.matka.starline.StarlineActivity

/**
 * More games: 0 back, 1 Starline, 2 Gali Desawar, 3 Dragon Tiger, 4 Jackpot, 5 Spin Wheel.
 */
class MoreGameClickListener(
    private val activity: MoreGameActivity,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val screen = when (code) {
            0 -> {
                // Returning here skips startActivity, because there is no screen to open after
                // finishing.
                activity.finish()
                return
            }
            1 -> StarlineActivity::class.java
            2 -> GalidisawarActivity::class.java
            3 -> DragonTigerGameActivity::class.java
            4 -> Jeckpot::class.java
            else -> SpinWheelActivity::class.java
        }
        // The game starts from the activity itself, so it sits on top of More Games and back
        // returns there. Every code above 4 opens the spin wheel.
        activity.startActivity(Intent(activity, screen))
    }
}
