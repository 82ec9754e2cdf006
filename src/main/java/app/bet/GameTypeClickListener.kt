/*
 * Turns a bet-type code into the game_type string that GalidisawarBidActivity is started with;
 * code 0 closes the type screen instead.
 */
package app.bet

import android.content.Intent
import android.view.View
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.galidisawar.GalidisawarGameTypeActivity

/**
 * Clicks of the Gali Desawar bet types: 0 back, 1 left digit, 2 right digit, 3 jodi. A type opens
 * GalidisawarBidActivity for the market in GalidisawarGameTypeActivity.galidisawarModel.
 */
class GameTypeClickListener(private val activity: GalidisawarGameTypeActivity, private val code: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val type = when (code) {
            0 -> {
                activity.finish()
                // Leaves onClick, so that no bid screen is started after finishing.
                return
            }
            1 -> "left_digit"
            2 -> "right_digit"
            else -> "jodi_digit"
        }
        // Every code above 2 becomes jodi_digit, and this extra is the only data in the intent.
        activity.startActivity(Intent(activity, GalidisawarBidActivity::class.java).putExtra("game_type", type))
    }
}
