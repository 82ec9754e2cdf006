package common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import mh.matka.screen.DepositeFund

/**
 * Deposit button: checks the amount against the stored limits, then asks a UPI app to pay it to
 * the admin's UPI id. The UPI app's answer comes back to UpiPaymentCallback.
 */
class AddDepositClickListener(
    private val fund: DepositeFund,
    private val minAmount: Int,
    private val maxAmount: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val amount = fund.binding.amountInput.text.toString().trim()
        // Decimals or text, such as "12.5", give null. With limits 500 and 50000, "499" and
        // "50001" are refused, while "500" and "50000" pass.
        val value = amount.toIntOrNull()
        if (value == null || value <= 0) {
            fund.cmn.showToast("Enter Valid Amount")
        } else if (value < minAmount) {
            fund.cmn.showToast("Minimum Deposit Amount should be greater than $minAmount")
        } else if (value > maxAmount) {
            fund.cmn.showToast("Deposit Amount should be less than $maxAmount")
        } else {
            val prefs = fund.cmn.singleBetPrefs
            val uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", prefs.getString("upi_payment_id", ""))
                .appendQueryParameter("pn", prefs.getString("upi_name", ""))
                .appendQueryParameter("am", value.toString())
                .appendQueryParameter("cu", "INR")
                .build()
            try {
                @Suppress("UNCHECKED_CAST")
                (fund.resultLauncher as ActivityResultLauncher<Intent>).launch(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                fund.cmn.showToast("No UPI app found")
            }
        }
    }
}
