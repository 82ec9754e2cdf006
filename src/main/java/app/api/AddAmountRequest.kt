/*
 * Sends a deposit record to the server as a Volley form POST. The phone number comes from saved
 * preferences and the amount from the deposit screen's input, both read only when Volley builds
 * the request body.
 */
package app.api

import common.AddAmountListener
import mh.matka.screen.DepositeFund
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

class AddAmountRequest(
    private val fund: DepositeFund,
    private val transDetail: String,
    listener: AddAmountListener,
    errorListener: AddAmountListener
) : StringRequest(Request.Method.POST, "https://api-host.example/admin/application_api/add_amount.php", listener, errorListener) {
    override fun getParams(): Map<String, String> {
        // A missing mobile entry becomes an empty string, so phone_number is always sent alongside
        // amount and trans_detail.
        val phoneNumber = fund.cmn.getSingleBetPrefs().getString("mobile", "") ?: ""
        val amountValue = fund.binding.amountInput.text.toString()
        return mapOf(
            Pair("phone_number", phoneNumber),
            Pair("amount", amountValue),
            Pair("trans_detail", transDetail)
        )
    }
}
