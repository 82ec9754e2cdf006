package core

import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import mh.matka.screen.WithdrawRequests
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of get_request_history for the withdraw requests list: every entry of "result" becomes
 * a row.
 */
class WithdrawError2(private val dialog: LoadingDialog, private val activity: WithdrawRequests) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        dialog.dismiss()
        activity.cmn.logError(response)
        try {
            val result = JSONObject(response).optJSONArray("result")
            for (index in 0 until (result?.length() ?: 0)) {
                result!!.optJSONObject(index)?.let { activity.items.add(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (activity.items.isEmpty()) {
            activity.cmn.showToast("No data found")
        }
        activity.adapter.notifyDataSetChanged()
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        dialog.dismiss()
        activity.cmn.showToast("Check your internet connection")
    }
}
