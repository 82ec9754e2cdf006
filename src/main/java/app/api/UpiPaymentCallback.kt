/*
 * Handles the result of an external UPI payment app and the network replies for the deposit
 * screen. onActivityResult decodes the app's query-style response, reads its status, shows a
 * toast, and calls DepositeFund.addAmount with a label on success or pending. As a Volley
 * listener, onResponse reads a JSON result array and wires the WhatsApp and call buttons to
 * support contacts. onErrorResponse reports any network failure. All three use only the
 * DepositeFund reference, which supplies the context, view binding and addAmount.
 */
package app.api

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import java.net.URLDecoder
import mh.matka.screen.DepositeFund
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.Response
import com.android.volley.VolleyError

class UpiPaymentCallback(
    private val fund: DepositeFund
) : ActivityResultCallback<ActivityResult>, Response.Listener<String>, Response.ErrorListener {
    override fun onActivityResult(result: ActivityResult) {
        val activity = fund
        // Any result code other than RESULT_OK, including the user backing out, is reported as
        // canceled and calls nothing further.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val responseString = intent?.getStringExtra("response")
            // A missing or empty response extra is reported as a failure, while a whitespace-only
            // one reaches the "No response received" branch below.
            if (responseString != null && responseString.length != 0) {
                Log.e("UPI", "Raw response: $responseString")
                if (!responseString.isBlank()) {
                    var decoded: String = responseString
                    try {
                        // If decoding throws, the raw string is kept and parsing goes ahead on the
                        // undecoded text.
                        decoded = URLDecoder.decode(responseString, "UTF-8")
                    } catch (ignored: Exception) {
                    }
                    val params = decoded.split("&")
                    val pairs = ArrayList<Pair<String, String>>()
                    for (param in params) {
                        // With limit 2, any later "=" stays inside the value: "txnRef=a=b" gives
                        // key txnRef and value "a=b". A fragment with no "=" is dropped.
                        val pair = param.split("=", limit = 2)
                        val item = if (pair.size == 2) {
                            Pair(
                                pair[0].trim(),
                                pair[1].trim()
                            )
                        } else {
                            null
                        }
                        if (item != null) {
                            pairs.add(item)
                        }
                    }
                    // toMap keeps the last value when a key repeats.
                    val map = pairs.toMap()
                    Log.d("UPI", "Parsed map: $map")
                    var statusEntry: Map.Entry<String, String>? = null
                    for (entry in map.entries) {
                        // Because ignoreCase is true, either test alone matches Status, STATUS or
                        // status. The first matching key in map order wins.
                        if (entry.key.equals("Status", true) || entry.key.equals("status", true)) {
                            statusEntry = entry
                            break
                        }
                    }
                    var status = statusEntry?.value
                    if (status == null) {
                        // With no status key the payment counts as failed, so addAmount is not
                        // called.
                        status = "FAILURE"
                    }
                    Log.d("UPI", "Transaction Status: $status")
                    when {
                        status.equals("SUCCESS", true) -> {
                            Toast.makeText(activity, "Transaction successful", Toast.LENGTH_SHORT).show()
                            // addAmount receives SUCCESS for a completed payment, while SUBMITTED
                            // and PENDING both map to OTHER.
                            activity.addAmount("SUCCESS")
                        }
                        status.equals("SUBMITTED", true) || status.equals("PENDING", true) -> {
                            Toast.makeText(activity, "Transaction pending", Toast.LENGTH_SHORT).show()
                            activity.addAmount("OTHER")
                        }
                        else -> {
                            Toast.makeText(activity, "Transaction failed", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Toast.makeText(activity, "No response received", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(activity, "Transaction failed", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, "Transaction canceled", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(response: String) {
        val activity = fund
        try {
            val result = JSONObject(response).optJSONArray("result")
            var i = 0
            // A missing result array gives size 0, so the loop is skipped without error.
            val size = result?.length() ?: 0
            while (i < size) {
                val obj = result.getJSONObject(i)
                obj.optString("app_link")
                val callSupport = obj.optString("call_support")
                val whatSupport = obj.optString("what_support")
                // Each entry replaces the previous click listeners, so with several entries only
                // the last entry's contacts stay attached.
                activity.binding.whatsappButton.setOnClickListener(SupportClickListener(whatSupport, activity))
                activity.binding.callButton.setOnClickListener(SupportClickListener(activity, callSupport, 2))
                i++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Malformed JSON shows a toast instead of crashing, and the buttons keep whatever
            // listeners they already had.
            Toast.makeText(activity, "Parsing error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        val activity = fund
        error.printStackTrace()
        // Every Volley failure, including server-side errors, gets the same connectivity message.
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
