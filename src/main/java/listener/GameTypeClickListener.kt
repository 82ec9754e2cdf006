/*
 * Opens the starline bid screen for a bet type, or closes the menu.
 */
package listener

import android.content.Intent
import android.view.View
import mh.matka.starline.StarlineAddBidActivity
import mh.matka.starline.StarlineGameTypeActivity

/**
 * Clicks of the starline bet-type menu: 0 back; 1 single digit, 2 single panna, 3 double panna
 * and 4 triple panna open the bid screen for that type (extra "type").
 */
class GameTypeClickListener(private val activity: StarlineGameTypeActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            // Any code other than 0 starts StarlineAddBidActivity and passes the code itself as
            // the Int extra "type", for example 3 for double panna.
            0 -> activity.finish()
            else -> activity.startActivity(Intent(activity, StarlineAddBidActivity::class.java).putExtra("type", code))
        }
    }
}
