/*
 * Maps the starline screen's header buttons to their screens.
 */
package listener

import android.content.Intent
import android.view.View
import mh.matka.screen.StarChartActivity
import mh.matka.starline.StarWinActivity
import mh.matka.starline.StarlineActivity
import mh.matka.starline.StarlineBidHistoryActivity

/**
 * Clicks of the starline list screen: 0 back, 1 bid history, 2 win history, 3 chart.
 */
class StarlineClickListener(private val activity: StarlineActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The history and chart screens open on top, so this list stays underneath; only code 0
        // finishes it. Code 3, and any code not listed, opens the chart.
        when (code) {
            0 -> activity.finish()
            1 -> activity.startActivity(Intent(activity, StarlineBidHistoryActivity::class.java))
            2 -> activity.startActivity(Intent(activity, StarWinActivity::class.java))
            else -> activity.startActivity(Intent(activity, StarChartActivity::class.java))
        }
    }
}
