/*
 * Shows bid history for a date range and is built the same way as the galidisawar history screen.
 * onCreate inflates its layout, checks a longer set of required views, binds them, builds the
 * adapter over items with a ChartItemFactory, fills both dates and makes the first load.
 * loadHistory logs both dates, empties the list, shows a dialog and queues a HistoryRequest, and
 * its two ResponseListener callbacks get that dialog and this activity. showDatePicker caps the
 * picker at the current moment and hands the chosen date to the DateSelectedCallback through
 * DatePickerListener. All four clickable views use BidHistoryClickListener, told apart by a
 * number.
 */
package mh.matka.screen

import dialog.LoadingDialog
import adapters.BidHistoryAdapter
import bindings.WinningHistoryBinding
import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import app.bet.ResponseListener
import callback.DateSelectedCallback
import listener.BidHistoryClickListener
import app.bet.DatePickerListener
import app.bet.HistoryRequest
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import chart.ChartItemFactory
import java.util.ArrayList
import network.QueueProvider

class BidHistory : BaseActivity() {

    /**
     * Assigned once in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WinningHistoryBinding
    /**
     * Backing list for the adapter, emptied at the start of each loadHistory call.
     */
    val items = ArrayList<Any>()

    lateinit var adapter: BidHistoryAdapter
    lateinit var cmn: AppUtils

    /**
     * Empty until onCreate sets them to the strings shown in the date texts, so at the first load
     * they match the displayed range.
     */
    var startDate: String = ""
    var endDate: String = ""

    /**
     * Uses adapter in its first steps, so callers must wait until onCreate has created it.
     */
    fun loadHistory(date1: String, date2: String) {
        // Both bounds are logged under the tag TAG before the request, so logcat shows the exact
        // strings each load sent.
        Log.d("TAG", "date1: $date1")
        Log.d("TAG", "date2: $date2")

        items.clear()
        adapter.notifyDataSetChanged()

        // Each call makes and shows its own dialog before queuing, and both listeners receive that
        // instance.
        val dialog = LoadingDialog(this)
        dialog.show()

        val listener = ResponseListener(dialog, this)
        val errorListener = ResponseListener(dialog, this)

        val request = HistoryRequest(
            this,
            date1,
            date2,
            listener,
            errorListener
        )

        // The first timeout is 5000 ms with up to 2 retries and a backoff of 1.5, and each retry
        // adds timeout times 1.5, giving 5000, 12500 and 31250 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f)

        // Adding to the queue does not block; the outcome reaches the two listeners later.
        QueueProvider.getQueue(this).add(request)
    }

    /**
     * The chosen date is delivered through DatePickerListener to listener; this method itself
     * returns nothing about it.
     */
    fun showDatePicker(listener: DateSelectedCallback) {
        val calendar = java.util.Calendar.getInstance()

        // The month from Calendar is zero-based, as DatePickerDialog takes it, so it is passed
        // unchanged.
        val dpd = DatePickerDialog(
            this,
            DatePickerListener(2, listener),
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH),
            calendar.get(java.util.Calendar.DAY_OF_MONTH)
        )

        // Disable future dates
        dpd.datePicker.maxDate = calendar.timeInMillis
        dpd.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; setContentView below attaches it.
        val view = layoutInflater.inflate(2131492922, null, false)

        // Looks up a required child view, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backIcon = requireChild<ImageView>(2131296356)
        val submitButton = requireChild<Button>(2131296385)
        // Result ignored: this only makes sure the view exists, throwing if it does not, and the
        // same holds for the other unassigned lookups below.
        requireChild<LinearLayout>(2131296443)
        val startDateText = requireChild<TextView>(2131296569)
        val startDateLayout = requireChild<RelativeLayout>(2131296632)
        val endDateLayout = requireChild<RelativeLayout>(2131296633)
        requireChild<LinearLayout>(2131296654)
        val recyclerView = requireChild<RecyclerView>(2131296855)
        requireChild<RelativeLayout>(2131296858)
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        requireChild<NestedScrollView>(2131296891)
        val endDateText = requireChild<TextView>(2131297022)
        requireChild<TextView>(2131297057)
        requireChild<TextView>(2131297071)
        requireChild<TextView>(2131297115)

        binding = WinningHistoryBinding(
            root,
            backIcon,
            submitButton,
            startDateText,
            startDateLayout,
            endDateLayout,
            recyclerView,
            endDateText,
            1
        )
        setContentView(root)
        supportActionBar?.hide()

        cmn = AppUtils(this)

        // RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Created before the loadHistory call at the end of onCreate, which notifies it.
        adapter = BidHistoryAdapter(items, this, ChartItemFactory(2))
        binding.recyclerView.adapter = adapter

        // The back icon, both date areas and submit all use BidHistoryClickListener with this
        // activity and differ only by the number.
        binding.backIcon.setOnClickListener(BidHistoryClickListener(this, initialPosition))

        binding.startDateLayout.setOnClickListener(BidHistoryClickListener(this, 1))
        binding.endDateLayout.setOnClickListener(BidHistoryClickListener(this, 2))

        binding.submitButton.setOnClickListener(BidHistoryClickListener(this, 3))

        // The initial range is written to the fields, the date texts and the first request, so all
        // three start out equal.
        val date1 = AppUtils.startOfMonthDate()
        val date2 = AppUtils.todayDate()

        startDate = date1
        endDate = date2

        binding.startDateText.text = date1
        binding.endDateText.text = date2

        loadHistory(date1, date2)
    }

    companion object {
        /**
         * The value 0 is passed with the activity to the back icon's listener.
         */
        const val initialPosition = 0
    }
}
