package handlers

import android.view.View
import mh.matka.galidisawar.GalidisawarWinHistoryActivity

/**
 * Clicks of the Gali Desawar win history: 0 back, 1 start date, 2 end date, 3 search.
 */
class WinHistoryClickListener(private val activity: GalidisawarWinHistoryActivity, private val code: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.finish()
            1 -> activity.showDatePicker { date ->
                activity.startDate = date
                activity.binding.startDateText.text = date
            }
            2 -> activity.showDatePicker { date ->
                activity.endDate = date
                activity.binding.endDateText.text = date
            }
            else -> activity.loadHistory(activity.startDate, activity.endDate)
        }
    }
}
