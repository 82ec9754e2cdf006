/*
 * Provides one click handler for six history screens that pick a date range and then search. The
 * private constructor takes the activity, a normalised code, the date picker, two callbacks and
 * the search action. Each callback stores a chosen date and shows it. Each public constructor
 * binds these to one screen's fields. The lambdas read the activity only when they run, so a
 * search uses the dates stored at the time of the click.
 */
package listener

import android.app.Activity
import android.view.View
import callback.DateSelectedCallback
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import mh.matka.galidisawar.GalidisawarWinHistoryActivity
import mh.matka.screen.BidHistory
import mh.matka.screen.WinningHistory
import mh.matka.starline.StarWinActivity
import mh.matka.starline.StarlineBidHistoryActivity

/**
 * Clicks of the two-date history screens (main bids and wins, Gali Desawar and starline bids and
 * wins): 0 back, 1 start date, 2 end date, 3 search.
 */
class BidHistoryClickListener private constructor(
    private val activity: Activity,
    private val code: Int,
    private val pick: (DateSelectedCallback) -> Unit,
    private val start: DateSelectedCallback,
    private val end: DateSelectedCallback,
    private val search: () -> Unit
) : View.OnClickListener {

    /**
     * For Gali Desawar bids, the dates go to startDate and endDate, and search loads the bids
     * between them.
     */
    constructor(activity: GalidisawarBidHistoryActivity, code: Int) : this(activity, code, activity::showDatePicker,
        { activity.startDate = it; activity.binding.startDateText.text = it },
        { activity.endDate = it; activity.binding.endDateText.text = it },
        { activity.loadBids(activity.startDate, activity.endDate) })

    constructor(activity: GalidisawarWinHistoryActivity, code: Int) : this(activity, code, activity::showDatePicker,
        { activity.startDate = it; activity.binding.startDateText.text = it },
        { activity.endDate = it; activity.binding.endDateText.text = it },
        { activity.loadHistory(activity.startDate, activity.endDate) })

    constructor(activity: BidHistory, code: Int) : this(activity, code, activity::showDatePicker,
        { activity.startDate = it; activity.binding.startDateText.text = it },
        { activity.endDate = it; activity.binding.endDateText.text = it },
        { activity.loadHistory(activity.startDate, activity.endDate) })

    /**
     * The starline screens keep their range in fromDate and toDate and show it in tvFromDate and
     * tvToDate.
     */
    constructor(activity: StarlineBidHistoryActivity, code: Int) : this(activity, code, activity::showDatePicker,
        { activity.fromDate = it; activity.binding.tvFromDate.text = it },
        { activity.toDate = it; activity.binding.tvToDate.text = it },
        { activity.fetchBidHistory(activity.fromDate, activity.toDate) })

    constructor(activity: StarWinActivity, code: Int) : this(activity, code, activity::showDatePicker,
        { activity.fromDate = it; activity.binding.tvFromDate.text = it },
        { activity.toDate = it; activity.binding.tvToDate.text = it },
        { activity.fetchWinHistory(activity.fromDate, activity.toDate) })

    /** WinningHistory's codes: 0 back, 1 search, 2 start date, 3 end date. */
    constructor(activity: WinningHistory, code: Int) : this(activity, when (code) { 0 -> 0; 1 -> 3; 2 -> 1; else -> 2 },
        activity::showDatePicker,
        { activity.firstSavedValue = it; activity.binding.fromDateText.text = it },
        { activity.secondSavedValue = it; activity.binding.toDateText.text = it },
        { activity.loadWinningHistory(activity.firstSavedValue, activity.secondSavedValue) })

    override fun onClick(v: View?) {
        // Codes arrive already normalised. For WinningHistory, its 1 became 3 and runs the search,
        // its 2 became 1 and picks the start date, and its 3 became 2. Any code above 2 searches.
        when (code) {
            0 -> activity.finish()
            // Hands showDatePicker the callback that stores the date and writes it to the start
            // text view.
            1 -> pick(start)
            2 -> pick(end)
            else -> search()
        }
    }
}
