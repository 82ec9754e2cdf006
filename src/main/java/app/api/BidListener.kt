package app.api

import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import mh.matka.screen.BidHistory
import model.BidHistoryItem
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of get_bid_history (HistoryRequest mode 2): every entry of "result" becomes a row of
 * BidHistory.
 */
class BidListener(private val dialog: LoadingDialog, private val activity: BidHistory) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        dialog.dismiss()
        activity.cmn.logError(response)
        try {
            val result = JSONObject(response).optJSONArray("result")
            for (index in 0 until (result?.length() ?: 0)) {
                val row = result!!.optJSONObject(index) ?: continue
                val item = BidHistoryItem()
                item.gameName = row.optString("game_name")
                item.gameType = row.optString("game_type")
                item.session = row.optString("session")
                item.openPana = row.optString("open_pana")
                item.openDigit = row.optString("open_digit")
                item.closeDigit = row.optString("close_digit")
                item.closePana = row.optString("close_pana")
                item.pointsAction = row.optString("points_action")
                item.date = row.optString("date")
                activity.items.add(item)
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
