/*
 * Shows a dated list of either passbook transactions or deposit history in a RecyclerView, chosen
 * by the companion's screenType, which must be set before the activity is created. onCreate builds
 * the binding by hand, wires four click listeners and loads the range from the start of the month
 * to today. A date tap opens showDatePicker, whose callback updates a saved field and its label.
 * Search reads both labels and calls loadTransactions, which clears the list shared with the
 * adapter and queues one of two Volley requests.
 */
package mh.matka.screen

import dialog.LoadingDialog
import databinding.TransactionsBinding
import format.BidItemFormatter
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
import app.api.HistoryRequest
import app.bet.ResponseListener
import app.bet.DatePickerListener
import app.bet.ErrorListener
import app.bets.TransactionAdapter
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import callback.DateSelectedCallback
import java.util.Calendar

class Transactions : BaseActivity() {

    companion object {
        /**
         * Shared by every instance; reading it before anything assigns it throws
         * UninitializedPropertyAccessException, and it is compared ignoring case, so "Passbook"
         * also selects the passbook path.
         */
        lateinit var screenType: String      // "passbook" shows transactions, anything else deposit history
    }

    lateinit var binding: TransactionsBinding
    lateinit var adapter: TransactionAdapter
    lateinit var ctx: Transactions
    lateinit var cmn: AppUtils
    val transactionList = arrayListOf<Any>()
    var firstSavedValue = ""
    var secondSavedValue = ""

    fun loadTransactions(fromDate: String, toDate: String) {
        if (screenType.equals("passbook", true)) {
            loadpassbook(fromDate, toDate)
        } else {
            loadDepositHistory(fromDate, toDate)
        }
    }

    private fun loadpassbook(fromDate: String, toDate: String) {
        // Clearing before the request means a search starts from an empty list rather than adding
        // to the previous results.
        transactionList.clear()

        // The dialog is shown before the request is queued and is handed to both listeners, each
        // with its own index.
        val dialog = LoadingDialog(this)
        dialog.show()

        val queue = QueueProvider.getQueue(applicationContext)

        // The trailing byte selects the passbook constructor of the request
        val request = HistoryRequest(
            context = this,
            fromDate = fromDate,
            toDate = toDate,
            responseListener = ResponseListener(dialog, this, 0),
            errorListener = ErrorListener(dialog, 7),
            0.toByte()
        )

        // Volley's arguments are initial timeout in milliseconds, maximum retries and backoff
        // multiplier: here a timeout value of 0, at most one retry and a multiplier of 1.0.
        request.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1.0f
        )

        queue.add(request)
    }

    private fun loadDepositHistory(fromDate: String, toDate: String) {
        transactionList.clear()

        val dialog = LoadingDialog(this)
        dialog.show()

        val queue = QueueProvider.getQueue(applicationContext)

        // Built like the passbook request except for the listener indices and the missing trailing
        // byte argument, so a different HistoryRequest constructor is used.
        val request = HistoryRequest(
            context = this,
            fromDate = fromDate,
            toDate = toDate,
            responseListener = ResponseListener(dialog, this, 1),
            errorListener = ErrorListener(dialog, 8),
        )

        request.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1.0f
        )

        queue.add(request)
    }

    fun showDatePicker(callback: DateSelectedCallback) {
        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // Calendar months are zero-based, as DatePickerDialog expects, so the month is passed
        // unchanged; the same Calendar gives both the preselected date and maxDate, so today is
        // shown and is the latest allowed.
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerListener(3, callback),
            year,
            month,
            day
        )

        // Disable future dates
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis

        datePickerDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        val view = layoutInflater.inflate(2131492935, null, false)

        // Looks up a view the layout must contain; the first missing one aborts the screen
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = requireView<ImageView>(2131296356)
        val searchButton = requireView<Button>(2131296385)
        // Lookups whose result is not kept only check that the layout holds those views; a missing
        // one throws NullPointerException before the screen is shown.
        requireView<ConstraintLayout>(2131296443)
        val fromDateText = requireView<TextView>(2131296569)
        val fromDateLayout = requireView<RelativeLayout>(2131296632)
        val toDateLayout = requireView<RelativeLayout>(2131296633)
        requireView<LinearLayout>(2131296676)
        val recyclerView = requireView<RecyclerView>(2131296855)
        // The inflated root itself is cast, so the layout's top element must be a ConstraintLayout
        // or this throws ClassCastException.
        val root = view as ConstraintLayout
        val titleText = requireView<TextView>(2131297019)
        val toDateText = requireView<TextView>(2131297022)
        requireView<LinearLayout>(2131297026)
        requireView<TextView>(2131297071)
        requireView<TextView>(2131297072)

        binding = TransactionsBinding(
            root,
            backButton,
            searchButton,
            fromDateText,
            fromDateLayout,
            toDateLayout,
            recyclerView,
            root,
            titleText,
            toDateText
        )

        setContentView(root)

        ctx = this@Transactions

        cmn = AppUtils(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TransactionAdapter(
            transactionList,
            ctx,
            BidItemFormatter(3),

            screenType
        )

        binding.recyclerView.adapter = adapter

        binding.titleText.text = if (screenType.equals("passbook", true)) {
            "Transactions"
        } else {
            "Deposit History"
        }

        // One ScreenClickListener class serves all four views, told apart by index: 0 back, 1
        // search, 2 from date, 3 to date.
        binding.backButton.setOnClickListener(ScreenClickListener(0))

        binding.searchButton.setOnClickListener(ScreenClickListener(1))

        binding.fromDateLayout.setOnClickListener(ScreenClickListener(2))

        binding.toDateLayout.setOnClickListener(ScreenClickListener(3))

        val dateToday = AppUtils.startOfMonthDate()
        val currDate = AppUtils.todayDate()

        firstSavedValue = dateToday
        secondSavedValue = currDate

        binding.fromDateText.text = dateToday
        binding.toDateText.text = currDate

        val dfeault_from_date = AppUtils.startOfMonthDate()
        val default_to_date = AppUtils.todayDate()

        // The first load runs during onCreate, so the list covers the current month up to today
        // without a search tap.
        loadTransactions(dfeault_from_date, default_to_date)
    }


    /**
     * Inner class so its branches can reach binding, loadTransactions and showDatePicker of the
     * enclosing activity; an index outside 0 to 3 does nothing.
     */
    inner class ScreenClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    onBackPressed()
                }

                1 -> {
                    // Search reads the displayed text, not the saved fields; the two match because
                    // every change sets both.
                    val currstartDate = binding.fromDateText.text.toString()
                    val currendDate = binding.toDateText.text.toString()

                    loadTransactions(currstartDate, currendDate)
                }

                2 -> {
                    showDatePicker(object : DateSelectedCallback {
                        override fun onDateSelected(date: String) {
                            // Picking a date only updates the field and label; the list reloads
                            // only on the next search tap.
                            firstSavedValue = date
                            binding.fromDateText.text = firstSavedValue
                        }
                    })
                }

                3 -> {
                    showDatePicker(object : DateSelectedCallback {
                        override fun onDateSelected(date: String) {
                            secondSavedValue = date
                            binding.toDateText.text = secondSavedValue
                        }

                    })
                }
            }
        }

    }
}
