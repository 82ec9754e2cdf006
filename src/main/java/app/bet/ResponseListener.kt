package app.bet

import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import org.json.JSONException
import org.json.JSONObject

/** HistoryRequest names this listener GaliBidListener. */
typealias GaliBidListener = ResponseListener

/**
 * Answer of get_galidisawar_bid_history: every entry of "result" becomes a row of the bid history.
 */
class ResponseListener(private val dialog: LoadingDialog, private val activity: GalidisawarBidHistoryActivity) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        dialog.dismiss()
        activity.cmn.logError(response)
        try {
            val result = JSONObject(response).optJSONArray("result")
            for (index in 0 until (result?.length() ?: 0)) {
                result!!.optJSONObject(index)?.let { activity.bids.add(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (activity.bids.isEmpty()) {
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
