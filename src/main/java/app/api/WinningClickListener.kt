package app.api

import android.view.View
import mh.matka.screen.WinningHistory

/**
 * Taps on WinningHistory: 0 back, 1 search (loads the wins of the range), 2 start date, 3 end date.
 */
class WinningClickListener(private val activity: WinningHistory, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.finish()
            1 -> activity.loadWinningHistory(activity.firstSavedValue, activity.secondSavedValue)
            2 -> activity.showDatePicker { date ->
                activity.firstSavedValue = date
                activity.binding.fromDateText.text = date
            }
            else -> activity.showDatePicker { date ->
                activity.secondSavedValue = date
                activity.binding.toDateText.text = date
            }
        }
    }
}
