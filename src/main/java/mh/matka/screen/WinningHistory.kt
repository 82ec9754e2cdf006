/*
 * Lists winnings for a date range: onCreate checks the layout's required views, builds the
 * binding, attaches a BidHistoryAdapter over winningList and loads from the start of the month to
 * today. Clicks go to BidHistoryClickListener instances given this activity and an index, so the
 * public loadWinningHistory, showDatePicker and saved date fields are reachable from them. Each
 * load shows its own loading dialog and queues one Volley request.
 */
package mh.matka.screen

import dialog.LoadingDialog
import bindings.WinningHistoryBinding
import chart.ChartItemFactory
import network.QueueProvider
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import listener.BidHistoryClickListener
import app.bet.DatePickerListener
import app.bet.ErrorListener
import bet.WinningHistoryRequest
import app.bet.RequestCallback
import adapters.BidHistoryAdapter
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import callback.DateSelectedCallback
import java.util.Calendar

class WinningHistory : BaseActivity() {

    companion object {
        const val defaultFlag = 0
    }

    lateinit var binding: WinningHistoryBinding
    lateinit var adapter: BidHistoryAdapter
    lateinit var cmn: AppUtils
    /**
     * Cleared at the start of every load; the adapter is built on this same list object.
     */
    val winningList = arrayListOf<Any>()
    var firstSavedValue = ""
    var secondSavedValue = ""

    /**
     * Each call shows a new loading dialog and sends one request for the given range; the dialog
     * is passed to both the success callback (index 5) and the error listener (index 9).
     */
    fun loadWinningHistory(fromDate: String, toDate: String) {
        winningList.clear()

        val dialog = LoadingDialog(this)
        dialog.show()

        val request = WinningHistoryRequest(
            context = this,
            fromDate = fromDate,
            toDate = toDate,
            responseListener = RequestCallback(5, dialog, this),
            errorListener = ErrorListener(dialog, 9),
        )

        // Volley retry policy with a timeout argument of 0 ms, one retry and backoff multiplier
        // 1.0, the same settings the Transactions screen uses.
        request.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1.0f
        )

        QueueProvider.getQueue(applicationContext).add(request)
    }

    /**
     * The picker opens on today and cannot go past it, since the same Calendar gives both the
     * start date and maxDate; the picked date reaches callback through DatePickerListener with
     * index 4.
     */
    fun showDatePicker(callback: DateSelectedCallback) {
        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerListener(4, callback),
            year,
            month,
            day
        )

        datePickerDialog.datePicker.maxDate = calendar.timeInMillis

        datePickerDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131492937, null, false)

        // Looks up a view the layout must contain; the first missing one aborts the screen
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = requireView<ImageView>(2131296356)
        val searchButton = requireView<Button>(2131296385)
        val fromDateText = requireView<TextView>(2131296569)
        val fromDateLayout = requireView<RelativeLayout>(2131296632)
        val toDateLayout = requireView<RelativeLayout>(2131296633)
        // Lookups whose result is dropped only check that the view exists, so a layout without any
        // of them fails here with NullPointerException.
        requireView<LinearLayout>(2131296676)
        val recyclerView = requireView<RecyclerView>(2131296855)
        val root = view as ConstraintLayout
        requireView<TextView>(2131297019)
        val toDateText = requireView<TextView>(2131297022)
        requireView<LinearLayout>(2131297027)
        requireView<TextView>(2131297057)
        requireView<TextView>(2131297071)

        // Unlike the Transactions binding, this one takes no title view and ends with the constant
        // 3.
        binding = WinningHistoryBinding(
            root,
            backButton,
            searchButton,
            fromDateText,
            fromDateLayout,
            toDateLayout,
            recyclerView,
            toDateText,
            3
        )

        setContentView(root)

        supportActionBar?.hide()

        cmn = AppUtils(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = BidHistoryAdapter(
            winningList,
            this,
            ChartItemFactory(3),
        )

        binding.recyclerView.adapter = adapter

        binding.backButton.setOnClickListener(BidHistoryClickListener(this, 0))

        binding.searchButton.setOnClickListener(BidHistoryClickListener(this, 1))

        binding.fromDateLayout.setOnClickListener(BidHistoryClickListener(this, 2))

        binding.toDateLayout.setOnClickListener(BidHistoryClickListener(this, 3))

        // Despite its name, todayDate holds the start-of-month date and becomes the from value,
        // while currDate holds today.
        val todayDate = AppUtils.startOfMonthDate()
        val currDate = AppUtils.todayDate()

        firstSavedValue = todayDate
        secondSavedValue = currDate

        binding.fromDateText.text = todayDate
        binding.toDateText.text = currDate

        val dfeault_from_date = AppUtils.startOfMonthDate()
        val default_to_date = AppUtils.todayDate()

        // The first load runs immediately with the default range, before any click.
        loadWinningHistory(dfeault_from_date, default_to_date)

    }

}
