/*
 * Handles the server's answer to an add-amount request made from the deposit screen. The loading
 * dialog is closed on both the answer path and the error path. A reply whose success field is "1"
 * writes any non-empty wallet to the shared preferences and to both wallet labels. Success and
 * failure alike end with the server's msg as a toast, or a fallback text when msg is empty.
 */
package common

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import mh.matka.screen.DepositeFund
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of add_amount: on success the wallet the server returns is stored and shown.
 */
class AddAmountListener(private val dialog: LoadingDialog, private val fund: DepositeFund) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        dialog.dismiss()
        // The raw body goes through cmn.logError before parsing, so a reply that cannot be parsed
        // is still logged.
        fund.cmn.logError(response)
        try {
            val obj = JSONObject(response)
            val data = obj.optJSONObject("data")
            // Only the exact string "1" counts as success. A missing field reads as empty text and
            // falls to the failure toast.
            if (obj.optString("success") == "1") {
                // A missing data object or wallet key leaves empty text, and then the stored
                // balance and the shown balance stay as they were.
                val wallet = data?.optString("wallet") ?: ""
                if (wallet.isNotEmpty()) {
                    fund.cmn.singleBetPrefs.edit().putString("wallet", wallet).apply()
                    fund.binding.walletAmount.text = wallet
                    fund.binding.walletBalance.text = wallet
                }
                fund.cmn.showToast(data?.optString("msg").takeUnless { it.isNullOrEmpty() } ?: "Amount added")
            } else {
                fund.cmn.showToast(data?.optString("msg").takeUnless { it.isNullOrEmpty() } ?: "Something went wrong. Please try again.")
            }
        } catch (e: JSONException) {
            // A body that is not JSON ends here: nothing is stored and no toast appears, but the
            // dialog is already closed.
            e.printStackTrace()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        dialog.dismiss()
        Toast.makeText(fund, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
