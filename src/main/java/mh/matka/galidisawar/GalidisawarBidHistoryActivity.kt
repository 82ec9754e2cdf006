/*
 * Shows the user's bids between a start date and an end date. onCreate inflates the layout and
 * checks each required child view in a fixed order. It throws a NullPointerException naming the
 * first child that is missing. If all are present, it builds BidHistoryBinding, wires the back,
 * date and search clicks, and sets the range to the start of this month through today. loadBids
 * clears the shared list, shows a loading dialog and queues a HistoryRequest whose success and
 * error listeners both receive that dialog. showDatePicker opens a picker that cannot go past
 * today and passes the chosen date through DatePickerListener to the given callback.
 */
package mh.matka.galidisawar

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import listener.BidHistoryClickListener
import app.bet.DatePickerListener
import app.bet.HistoryRequest
import app.bet.ResponseListener
import adapters.BidHistoryAdapter
import bindings.BidHistoryBinding
import callback.DateSelectedCallback
import dialog.LoadingDialog
import format.BidItemFormatter
import mh.matka.R
import com.android.volley.DefaultRetryPolicy
import network.QueueProvider
import app.util.notify.AppUtils
import java.util.Calendar

class GalidisawarBidHistoryActivity : BaseActivity() {

    /**
     * The adapter keeps a reference to this list. It is emptied in place at the start of every
     * load, never replaced.
     */
    val bids = ArrayList<Any>()
    lateinit var adapter: BidHistoryAdapter
    lateinit var cmn: AppUtils
    lateinit var binding: BidHistoryBinding
    /**
     * Only onCreate sets these fields, to month start and today. loadBids takes its dates as
     * arguments and does not read them.
     */
    var startDate = ""
    var endDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_galidisawar_bid_history, null, false)
        // Every required child must exist; otherwise the missing ID is reported below
        var missingId = R.id.backButton
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.backButton)
        if (backButton != null) {
            missingId = R.id.searchButton
            val searchButton = ViewBindings.findChildViewById<Button>(view, R.id.searchButton)
            if (searchButton != null) {
                missingId = R.id.dateLayout
                // dateLayout, filterLayout, headerLayout, scrollView and historyTitle are only
                // checked for presence and are not kept in the binding.
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.dateLayout) != null) {
                    missingId = R.id.startDateText
                    val startDateText = ViewBindings.findChildViewById<TextView>(view, R.id.startDateText)
                    if (startDateText != null) {
                        missingId = R.id.startDateCard
                        val startDateCard = ViewBindings.findChildViewById<CardView>(view, R.id.startDateCard)
                        if (startDateCard != null) {
                            missingId = R.id.endDateCard
                            val endDateCard = ViewBindings.findChildViewById<CardView>(view, R.id.endDateCard)
                            if (endDateCard != null) {
                                missingId = R.id.filterLayout
                                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.filterLayout) != null) {
                                    missingId = R.id.recyclerView
                                    val bidsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                                    if (bidsList != null) {
                                        missingId = R.id.headerLayout
                                        if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.headerLayout) != null) {
                                            // The cast needs the layout's root to be a
                                            // ConstraintLayout, otherwise a ClassCastException is
                                            // thrown before the remaining checks run.
                                            val root = view as ConstraintLayout
                                            missingId = R.id.scrollView
                                            if (ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollView) != null) {
                                                missingId = R.id.endDateText
                                                val endDateText = ViewBindings.findChildViewById<TextView>(view, R.id.endDateText)
                                                if (endDateText != null) {
                                                    missingId = R.id.historyTitle
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.historyTitle) != null) {
                                                        binding = BidHistoryBinding(
                                                            root, backButton, searchButton, startDateText,
                                                            startDateCard, endDateCard, bidsList, endDateText, 0
                                                        )
                                                        // The content view is set only after every lookup
                                                        // succeeds, so a missing view fails before anything
                                                        // is shown.
                                                        setContentView(root)
                                                        if (supportActionBar != null) supportActionBar!!.hide()

                                                        cmn = AppUtils(this)
                                                        (binding.bidsList as RecyclerView).layoutManager = LinearLayoutManager(this)
                                                        adapter = BidHistoryAdapter(bids, this, BidItemFormatter(1))
                                                        (binding.bidsList as RecyclerView).adapter = adapter

                                                        binding.backButton.setOnClickListener(BidHistoryClickListener(this, 0))
                                                        binding.startDateCard.setOnClickListener(BidHistoryClickListener(this, 1))
                                                        binding.endDateCard.setOnClickListener(BidHistoryClickListener(this, 2))
                                                        (binding.searchButton as Button).setOnClickListener(BidHistoryClickListener(this, 3))

                                                        // The default range runs from the first day of the
                                                        // current month to today, in whatever string format
                                                        // AppUtils produces, and that string goes straight
                                                        // into the request.
                                                        val firstDay = AppUtils.startOfMonthDate()
                                                        val today = AppUtils.todayDate()
                                                        startDate = firstDay
                                                        endDate = today
                                                        binding.startDateText.text = firstDay
                                                        (binding.endDateText as TextView).text = today

                                                        loadBids(startDate, endDate)
                                                        // The return skips the throw below, which is reached
                                                        // only when one of the nested lookups failed.
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" name, so the message identifies the
        // missing view clearly.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun loadBids(start: String, end: String) {
        // Old rows are removed and the adapter is notified before the request, so stale results do
        // not stay visible while the load runs.
        bids.clear()
        adapter.notifyDataSetChanged()
        // A new dialog is created on each call, and the same instance goes to both listeners, so
        // whichever one runs has the dialog.
        val dialog = LoadingDialog(this)
        dialog.show()
        QueueProvider.getQueue(this).add(
            HistoryRequest(this,start, end, ResponseListener(dialog, this), ResponseListener(dialog, this)
            ).apply { retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f) }
        )
    }

    fun showDatePicker(callback: DateSelectedCallback) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            this, DatePickerListener(0, callback), calendar[Calendar.YEAR], calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).apply { datePicker.maxDate = calendar.timeInMillis;show() }
    }

}
