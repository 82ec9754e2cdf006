package listener

import android.view.View
import mh.matka.starline.StarWinActivity

/**
 * Clicks of the starline win history: 0 back, 1 from date, 2 to date, 3 search.
 */
class PositionClickListener(private val activity: StarWinActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.finish()
            1 -> activity.showDatePicker { date ->
                activity.fromDate = date
                activity.binding.tvFromDate.text = date
            }
            2 -> activity.showDatePicker { date ->
                activity.toDate = date
                activity.binding.tvToDate.text = date
            }
            else -> activity.fetchWinHistory(activity.fromDate, activity.toDate)
        }
    }
}
