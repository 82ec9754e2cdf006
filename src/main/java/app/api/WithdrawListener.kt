/*
 * Handles the withdraw_request reply. The loader is dismissed and the raw reply logged first. A
 * success then stores the returned wallet and closes the screen, while a failure keeps it open.
 */
package app.api

import com.android.volley.Response
import dialog.LoadingDialog
import mh.matka.screen.WithdrawFund
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of withdraw_request (code 0): shows the server's message; on success stores the wallet
 * the server returns and closes the screen.
 */
class WithdrawListener(
    private val dialog: LoadingDialog,
    private val activity: WithdrawFund,
    private val code: Int
) : Response.Listener<String> {

    override fun onResponse(response: String) {
        when (code) {
            0 -> {
                dialog.dismiss()
                activity.cmn.logError(response)
                try {
                    val obj = JSONObject(response)
                    val data = obj.optJSONObject("data")
                    // An empty msg is treated like a missing one, so the fixed texts below are
                    // used instead.
                    val msg = data?.optString("msg").takeUnless { it.isNullOrEmpty() }
                    if (obj.optString("success") == "1") {
                        val wallet = data?.optString("wallet") ?: ""
                        // An empty wallet value leaves the stored one untouched rather than
                        // blanking it.
                        if (wallet.isNotEmpty()) {
                            activity.cmn.singleBetPrefs.edit().putString("wallet", wallet).apply()
                        }
                        activity.cmn.showToast(msg ?: "Withdraw request sent")
                        activity.finish()
                    } else {
                        activity.cmn.showToast(msg ?: "Something went wrong. Please try again.")
                    }
                } catch (e: JSONException) {
                    // Bad JSON only prints a stack trace; no toast is shown and the screen stays
                    // open.
                    e.printStackTrace()
                }
            }
        }
    }
}
