/*
 * Shows bid-history rows for a date range. By default the range runs from the first of the current
 * month to today. onCreate inflates the layout and fails at once if any required view is missing.
 * It then binds the kept views, sets up the list with a bid-row formatter, attaches one click
 * listener class to four controls, writes the default dates into the labels and fetches.
 * fetchBidHistory empties the list, shows a loading dialog and queues a history request with
 * retries. showDatePicker presents a picker that stops at the present moment and wraps the given
 * callback in its listener. The date fields hold the range most recently set here.
 */
package mh.matka.starline

import adapters.BidHistoryAdapter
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
import app.bet.DatePickerListener
import app.bet.HistoryRequest
import bindings.BidHistoryBinding
import callback.DateSelectedCallback
import app.api.BaseActivity
import com.android.volley.DefaultRetryPolicy
import dialog.LoadingDialog
import format.BidItemFormatter
import listener.BidHistoryClickListener
import app.bet.ResponseListener
import network.QueueProvider
import app.util.notify.AppUtils
import java.util.Calendar

class StarlineBidHistoryActivity : BaseActivity() {

	lateinit var binding: BidHistoryBinding
	lateinit var adapter: BidHistoryAdapter
	val items = ArrayList<Any>()
	/**
	 * Start and end of the range, in the date helper's format. They are empty strings until
	 * onCreate fills them.
	 */
	var fromDate = ""
	var toDate = ""
	lateinit var cmn: AppUtils

	companion object {
		const val DEFAULT_VALUE = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val root = layoutInflater.inflate(2131492933, null, false)
		// Builds the exception for a missing view and names it by resource name. Lookups return
		// null rather than throwing, so every lookup ends in this throw.
		fun missingView(id: Int) =
			NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

		// Bind the inflated layout, failing if any required child view is absent
		val btnFromDate = ViewBindings.findChildViewById<ImageView>(root, 2131296356)
			?: throw missingView(2131296356)
		val btnSubmit = ViewBindings.findChildViewById<Button>(root, 2131296385)
			?: throw missingView(2131296385)
		// Several lookups like this one only check that the view exists. Their results are not
		// kept.
		ViewBindings.findChildViewById<LinearLayout>(root, 2131296443)
			?: throw missingView(2131296443)
		val tvFromDate = ViewBindings.findChildViewById<TextView>(root, 2131296569)
			?: throw missingView(2131296569)
		val btnToDate = ViewBindings.findChildViewById<CardView>(root, 2131296632)
			?: throw missingView(2131296632)
		val btnSearch = ViewBindings.findChildViewById<CardView>(root, 2131296633)
			?: throw missingView(2131296633)
		ViewBindings.findChildViewById<LinearLayout>(root, 2131296654)
			?: throw missingView(2131296654)
		val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, 2131296855)
			?: throw missingView(2131296855)
		ViewBindings.findChildViewById<RelativeLayout>(root, 2131296858)
			?: throw missingView(2131296858)
		val layout = root as ConstraintLayout
		ViewBindings.findChildViewById<NestedScrollView>(root, 2131296891)
			?: throw missingView(2131296891)
		val tvToDate = ViewBindings.findChildViewById<TextView>(root, 2131297022)
			?: throw missingView(2131297022)
		ViewBindings.findChildViewById<TextView>(root, 2131297115)
			?: throw missingView(2131297115)
		// Here the date controls are card views, and the trailing integer is 1, passed through as
		// given.
		binding = BidHistoryBinding(layout, btnFromDate, btnSubmit, tvFromDate, btnToDate, btnSearch,
			recyclerView, tvToDate, 1)
		setContentView(layout)

		supportActionBar?.hide()
		cmn = AppUtils(this)

// RecyclerView setup
		(binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this)
		// The adapter gets the same list that fetchBidHistory clears, plus a bid-row formatter
		// built with a fixed integer.
		adapter = BidHistoryAdapter(items, this, BidItemFormatter(4))
		(binding.recyclerView as RecyclerView).adapter = adapter

		// Four controls share one listener class and differ only by their integer, 0 to 3. Each
		// listener also receives this activity.
		binding.btnFromDate.setOnClickListener(BidHistoryClickListener(this,0))
		binding.btnToDate.setOnClickListener(BidHistoryClickListener(this,1))
		binding.btnSearch.setOnClickListener(BidHistoryClickListener(this,2))
		(binding.btnSubmit as Button).setOnClickListener(BidHistoryClickListener(this,3))

// Set default dates
		val today = cmn.todayDate()
		val monthStart = cmn.startOfMonthDate()

		// Defaults: on the 9th of a month, for example, the range runs from the 1st to the 9th.
		fromDate = monthStart
		toDate = today
		binding.tvFromDate.text = fromDate
		(binding.tvToDate as TextView).text = toDate

		// Call API to fetch bid history on page load
		fetchBidHistory(fromDate, toDate)
	}

	/**
	 * The parameters shadow the fields with the same names. The request uses the values passed in,
	 * not necessarily the activity's current fields.
	 */
	fun fetchBidHistory(fromDate: String, toDate: String) {
		// The list is cleared and the adapter notified first, so rows from an earlier range are
		// gone while loading.
		items.clear()
		adapter.notifyDataSetChanged()
		val loadingDialog = LoadingDialog(this)
		loadingDialog.show()
		val queue = QueueProvider.getQueue(this)
		val success = ResponseListener(loadingDialog,this)
		val error   = ResponseListener(loadingDialog,this)
		val request = HistoryRequest(this, fromDate, toDate, success, error)
		// Timeouts grow by 1.5 after each failure: 5000 ms, then 12500 ms, then 31250 ms. That
		// allows three attempts at most.
		request.retryPolicy = DefaultRetryPolicy(5000, 2, 1.5f)
		queue.add(request)
	}

	/**
	 * The picker opens on today's date, using Calendar's zero-based month. The callback is wrapped
	 * with a fixed integer in the picker's listener.
	 */
	fun showDatePicker(cb: DateSelectedCallback) {
		val calendar = Calendar.getInstance()

		val datePicker = DatePickerDialog(this,DatePickerListener(6,cb),
			 calendar[Calendar.YEAR],
			calendar[Calendar.MONTH],
			calendar[Calendar.DAY_OF_MONTH]
		)

		// The limit is the moment this Calendar was created. All later days are disabled.
		datePicker.datePicker.maxDate = calendar.timeInMillis // prevent future dates
		datePicker.show()
	}
}
