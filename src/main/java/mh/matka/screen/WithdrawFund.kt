/*
 * Shows the withdrawal form: onCreate checks the layout's views, fills the wallet, timing text and
 * number from the single-bet preferences, and hands the binding, preferences and parsed limits to
 * WithdrawClickListener. It also queues a support request whose response and error both go to
 * SupportResponseListener instances. onResume re-reads the wallet so the shown balance follows the
 * stored one each time the screen returns.
 */
package mh.matka.screen

import databinding.WithdrawBinding
import network.QueueProvider
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import app.api.SupportResponseListener
import app.api.WithdrawClickListener
import app.api.SupportClickListener
import app.bet.BackClickListener
import app.bet.PhoneSupportRequest
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy

class WithdrawFund : BaseActivity() {

    companion object {
        const val defaultFlag = 0
    }


    lateinit var binding: WithdrawBinding
    lateinit var cmn: AppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131492938, null, false)

        // Looks up a view the layout must contain; the first missing one aborts the screen
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Missing any of these views throws NullPointerException; the ones whose result is dropped
        // are only checked for presence.
        val backButton = requireView<ImageView>(2131296356)
        val amountInput = requireView<EditText>(2131296530)
        val paytmNumberInput = requireView<EditText>(2131296540)
        val supportLayout = requireView<LinearLayout>(2131296663)
        val firstLayout = requireView<LinearLayout>(2131296691)
        val secondLayout = requireView<LinearLayout>(2131296692)
        requireView<Spinner>(2131296835)
        requireView<TextView>(2131297013)
        requireView<LinearLayout>(2131297026)
        val walletText = requireView<TextView>(2131297051)
        val withdrawButton = requireView<TextView>(2131297089)
        val timingText = requireView<TextView>(2131297129)
        // The inflated root must be a NestedScrollView, otherwise the cast throws
        // ClassCastException.
        val root = view as NestedScrollView

        binding = WithdrawBinding(
            root,
            backButton,
            amountInput,
            paytmNumberInput,
            supportLayout,
            firstLayout,
            secondLayout,
            walletText,
            withdrawButton,
            timingText
        )
        setContentView(root)

        supportActionBar?.hide()

        cmn = AppUtils(this)

        val singleBetPrefs = cmn.getSingleBetPrefs()
        // A limit that is absent, empty or not a whole number counts as 0.
        val minAmount = singleBetPrefs.getString("min_limit", "0")!!.toIntOrNull() ?: 0
        // Example: a stored "500" gives 500, while "500.0" or "" gives 0, since toIntOrNull
        // returns null for them.
        val maxAmount = singleBetPrefs.getString("max_limit", "0")!!.toIntOrNull() ?: 0

        // An absent number gives an empty string, which is what SupportClickListener then
        // receives.
        val adminMobile = singleBetPrefs.getString("admin_mobile", "") ?: ""

        val walletAmount = singleBetPrefs.getString("wallet", "0")
        binding.walletText.text = walletAmount

        // If either timing key is absent, the empty default is concatenated, giving "Monday To
        // Sunday(Timing  To )".
        val withdrawTimingText =
            "Monday To Sunday(Timing " + singleBetPrefs.getString("min_withdraw", "") + " To " + singleBetPrefs.getString("max_withdraw", "") + ")"
        binding.timingText.text = withdrawTimingText

        val paytmValue = singleBetPrefs.getString("paytm_number", "")
        binding.paytmNumberInput.setText(paytmValue)

        val backNavigation = BackClickListener(15, this)
        binding.backButton.setOnClickListener(backNavigation)

        val userSupport = SupportClickListener(adminMobile, this)
        binding.supportLayout.setOnClickListener(userSupport)

        // The limits are passed as plain Ints read once here, so later changes to them in
        // preferences do not reach this listener while the screen is open.
        binding.withdrawButton.setOnClickListener(
            WithdrawClickListener(
                binding,
                singleBetPrefs,
                this,
                minAmount,
                maxAmount
            )
        )


        val queue = QueueProvider.getQueue(applicationContext)
        val strReq = PhoneSupportRequest(
            "https://service.example/admin/application_api/get_support.php",
            SupportResponseListener(this), SupportResponseListener(this), 12
        )

        // Unlike the list screens, this request uses a 5000 ms initial timeout with one retry and
        // multiplier 1.0.
        strReq.retryPolicy = DefaultRetryPolicy(5000, 1,
            1.0f)

        queue.add(strReq)

    }

    /**
     * Runs after onCreate on first show, so cmn and binding are already set when this reads the
     * wallet.
     */
    override fun onResume() {
        super.onResume()
        val walletAmount = cmn.getSingleBetPrefs().getString("wallet", "0")
        binding.walletText.text = walletAmount
    }
}
