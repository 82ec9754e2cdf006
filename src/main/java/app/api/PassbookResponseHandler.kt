package app.api

import com.android.volley.Response
import dialog.LoadingDialog
import mh.matka.screen.Transactions
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of the Transactions screen's history (mode 0 passbook, 1 deposit history): every entry
 * of "result" becomes a row.
 */
class PassbookResponseHandler(
    private val dialog: LoadingDialog,
    private val activity: Transactions,
    val mode: Int
) : Response.Listener<String> {

    override fun onResponse(response: String) {
        dialog.dismiss()
        activity.cmn.logError(response)
        try {
            val result = JSONObject(response).optJSONArray("result")
            for (index in 0 until (result?.length() ?: 0)) {
                result!!.optJSONObject(index)?.let { activity.transactionList.add(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (activity.transactionList.isEmpty()) {
            activity.cmn.showToast("No data found")
        }
        activity.adapter.notifyDataSetChanged()
    }
}
