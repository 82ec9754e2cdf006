package app.bet

import android.view.View
import mh.matka.galidisawar.GalidisawarBidHistoryActivity

/**
 * Clicks of the Gali Desawar bid history: 0 back, 1 start date, 2 end date, 3 search.
 */
class BidHistoryClickListener(private val activity: GalidisawarBidHistoryActivity, private val code: Int) :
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
            else -> activity.loadBids(activity.startDate, activity.endDate)
        }
    }
}
