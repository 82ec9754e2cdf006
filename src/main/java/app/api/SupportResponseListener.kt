/*
 * Wires the withdraw screen's two support buttons to the numbers in get_support's reply. Until the
 * reply arrives, this class sets no handler on them.
 */
package app.api

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.WithdrawFund
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of get_support on the withdraw screen: the call and WhatsApp buttons reach the support
 * numbers it names.
 */
class SupportResponseListener(private val activity: WithdrawFund) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        try {
            // With no result array, the buttons stay as they were.
            val result = JSONObject(response).optJSONArray("result") ?: return
            // Every entry sets both listeners again, so with several entries the last one's
            // numbers win.
            for (i in 0 until result.length()) {
                val obj = result.getJSONObject(i)
                // A missing key gives an empty number, which the button still uses.
                val callSupport = obj.optString("call_support")
                val whatSupport = obj.optString("what_support")
                activity.binding.firstLayout.setOnClickListener(SupportClickListener(activity, callSupport))
                activity.binding.secondLayout.setOnClickListener(SupportClickListener(whatSupport, activity))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(activity, "Parsing error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
