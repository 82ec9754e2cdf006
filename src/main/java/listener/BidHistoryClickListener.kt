package listener

import android.view.View
import mh.matka.starline.StarlineBidHistoryActivity

/**
 * Clicks of the starline bid history: 0 back, 1 from date, 2 to date, 3 search.
 */
class BidHistoryClickListener(private val activity: StarlineBidHistoryActivity, private val code: Int) : View.OnClickListener {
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
            else -> activity.fetchBidHistory(activity.fromDate, activity.toDate)
        }
    }
}
