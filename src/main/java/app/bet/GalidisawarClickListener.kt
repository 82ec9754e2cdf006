/*
 * Maps a code fixed at construction to one action of the Gali Desawar hub: finishing the hub or
 * opening one of its three sub-screens, each with a bare intent carrying no extras.
 */
package app.bet

import android.content.Intent
import android.view.View
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import mh.matka.galidisawar.GalidisawarChartActivity
import mh.matka.galidisawar.GalidisawarWinHistoryActivity

/**
 * Clicks of the Gali Desawar hub: 0 back, 1 bid history, 2 win history, 3 chart.
 */
class GalidisawarClickListener(private val activity: GalidisawarActivity, private val code: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Any code other than 0, 1 or 2 falls through to the chart.
        when (code) {
            0 -> activity.finish()
            1 -> activity.startActivity(Intent(activity, GalidisawarBidHistoryActivity::class.java))
            2 -> activity.startActivity(Intent(activity, GalidisawarWinHistoryActivity::class.java))
            else -> activity.startActivity(Intent(activity, GalidisawarChartActivity::class.java))
        }
    }
}
