/*
 * Runs the wallet deposit screen: it inflates its layout by hand, checks that each required child
 * view exists and wraps the kept views in a binding. onCreate reads the deposit limits, wallet
 * value and UPI name from the preferences held by AppUtils, queues a support request on the shared
 * Volley queue, and attaches listener objects to the submit, back and amount-chip views. addAmount
 * shows a loading dialog and queues an add-amount request whose listeners both receive that
 * dialog. cmn and binding are set only in onCreate, which must run before onResume or addAmount
 * reads them.
 */
package mh.matka.screen

import dialog.LoadingDialog
import databinding.DepositeFundBinding
import network.QueueProvider
import app.api.AddAmountRequest
import common.AddDepositClickListener
import common.AmountChipClickListener
import app.api.BaseActivity
import common.AddAmountListener
import app.api.UpiPaymentCallback
import app.bet.BackClickListener
import app.bet.PhoneSupportRequest
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings

class DepositeFund : BaseActivity() {
    /**
     * Registered in a field initializer, so registration happens before the activity reaches
     * STARTED, as the result API requires; UpiPaymentCallback receives the returned result.
     */
    val resultLauncher: ActivityResultLauncher<*> =
        this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            UpiPaymentCallback(this)
        )

    /**
     * Reading either lateinit field before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cmn: AppUtils
    lateinit var binding: DepositeFundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent and is not attached; setContentView attaches it
        // later.
        val view = layoutInflater.inflate(2131492898, null, false)

        // Every child of the layout is required; the first missing one aborts with its resource name
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Lookups whose result is not kept still stop the screen if that view is absent.
        requireView<LinearLayout>(2131296340)
        val backButton = requireView<ImageView>(2131296356)
        val submitButton = requireView<TextView>(2131296383)
        val iconImage = requireView<ImageView>(2131296393)
        // The inflated root is itself the layout root, so the cast throws if it is not a
        // ConstraintLayout.
        val root = view as ConstraintLayout
        val amountInput = requireView<EditText>(2131296530)
        val chip1000 = requireView<TextView>(2131296875)
        val chip10000 = requireView<TextView>(2131296876)
        val chip2000 = requireView<TextView>(2131296877)
        val chip20000 = requireView<TextView>(2131296878)
        val chip300 = requireView<TextView>(2131296879)
        val chip500 = requireView<TextView>(2131296880)
        val chip5000 = requireView<TextView>(2131296881)
        val chipCustom = requireView<TextView>(2131296882)
        requireView<NestedScrollView>(2131296894)
        requireView<TextView>(2131297017)
        requireView<LinearLayoutCompat>(2131297026)
        val walletAmount = requireView<TextView>(2131297049)
        val walletBalance = requireView<TextView>(2131297051)
        val upiName = requireView<TextView>(2131297074)
        requireView<TextView>(2131297075)
        requireView<TextView>(2131297091)
        requireView<TextView>(2131297092)
        val bannerImage = requireView<ImageView>(2131297120)

        binding = DepositeFundBinding(
            root, backButton, submitButton, iconImage, amountInput,
            chip1000, chip10000, chip2000, chip20000, chip300, chip500, chip5000, chipCustom,
            walletAmount, walletBalance, upiName, bannerImage
        )
        setContentView(root)

        // With no action bar the safe call skips hide.
        supportActionBar?.hide()
        cmn = AppUtils(this)
        val str3 =
            cmn.singleBetPrefs.getString("min_deposite", "0")
        // A missing key, an empty value or one that is not a plain integer gives 0.
        val i11 = str3!!.toIntOrNull() ?: 0
        val str4 =
            cmn.singleBetPrefs.getString("max_deposite", "0")
        // Parsed like the minimum: a value of "2000" gives 2000, and "abc" gives 0.
        val i12 = str4!!.toIntOrNull() ?: 0
        AppUtils.logError("min deposit: $i11   max deposit: $i12")
        val singleBetPrefs = cmn.singleBetPrefs
        val string = singleBetPrefs.getString("wallet", "0")
        // walletAmount is filled only here, while walletBalance is refreshed on every onResume
        // from the same "wallet" key.
        binding.walletAmount.text = string
        binding.upiName.text = singleBetPrefs.getString("upi_name", "")

        // Two separate UpiPaymentCallback instances are passed as the two listeners, and the
        // request is queued as soon as it is built.
        PhoneSupportRequest(
            "https://app.example/admin/application_api/get_support.php",
            UpiPaymentCallback(this),
            UpiPaymentCallback(this),
            5
        ).apply {
            // Volley grows the timeout by timeout times the multiplier on each retry, so with the
            // one default retry the attempts wait 5000 ms and then 10000 ms.
            setRetryPolicy(
                DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    1f
                )
            )
        }.also { QueueProvider.getQueue(applicationContext).add(it) }

        // The limits go to the submit listener as parsed, so both are 0 when the preferences hold
        // no usable value.
        binding.submitButton.setOnClickListener(AddDepositClickListener(this, i11, i12))
        binding.backButton.setOnClickListener(BackClickListener(4, this))

        // Each chip is paired with the amount text its listener receives; the custom chip carries
        // an empty string.
        val textViewList: List<Pair<TextView, String>> = listOf(
            Pair(binding.chip300, "300"),
            Pair(binding.chip500, "500"),
            Pair(binding.chip1000, "1000"),
            Pair(binding.chip2000, "2000"),
            Pair(binding.chip5000, "5000"),
            Pair(binding.chip10000, "10000"),
            Pair(binding.chip20000, "20000"),
            Pair(binding.chipCustom, "")
        )
        for (pair in textViewList) {
            pair.first
                .setOnClickListener(AmountChipClickListener(this, pair.second, 0))
        }
    }

    /**
     * Because this runs after onCreate and on every return to the screen, the balance text follows
     * any change to the "wallet" preference.
     */
    override fun onResume() {
        super.onResume()
        binding.walletBalance.text =
            cmn.singleBetPrefs.getString("wallet", "0")

    }

    fun addAmount(str: String) {
        // The dialog is shown before the request is queued and handed to both listeners, so either
        // the success or the error path can act on it.
        val loadingDialog: LoadingDialog = LoadingDialog(this)
        loadingDialog.show()
        AddAmountRequest(
            this,
            str,
            AddAmountListener(loadingDialog, this),
            AddAmountListener(loadingDialog, this)
        ).apply {
            setRetryPolicy(
                DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    1f
                )
            )
        }.also {
            QueueProvider.getQueue(applicationContext).add(
                it
            )
        }
    }


    companion object {
        const val DEFAULT_STATE = 0
    }
}
