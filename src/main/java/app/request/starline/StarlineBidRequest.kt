package app.request.starline

import com.android.volley.Response

import android.os.Handler
import android.os.Looper
import android.util.Log

import app.util.notify.AppUtils

import java.nio.charset.Charset

import mh.matka.starline.StarlineAddBidActivity

import org.json.JSONArray
import org.json.JSONObject
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonArrayRequest

class StarlineBidRequest(
    bidData: JSONArray,
    val activity: StarlineAddBidActivity,
    listener: Response.Listener<JSONArray>,
    errorListener: Response.ErrorListener?
) :
    JsonArrayRequest(Request.Method.POST, "https://backend.example/admin/application_api/set_starline_bid.php", bidData, listener, errorListener) {

    // The parsed result goes to the activity on the main thread; the returned response is always an empty array.
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONArray> {
        val jsonResponse = JSONArray()
        // Any failure here, such as an unknown charset or a body that is not a JSON object, lands
        // in the catch. The catch dismisses loading, logs and hands the failure to the error listener.
        try {
            val parsed = String(
                response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8"))
            )
            val jsonObject = JSONObject(parsed)
            activity.dismissLoading()
            AppUtils.logError("Response: $parsed")
            Handler(Looper.getMainLooper()).post { activity.onBidResult(jsonObject) }
        } catch (e: Exception) {
            Log.e("TAG", "parseNetworkResponse error: ${e.localizedMessage}")
            activity.dismissLoading()
            AppUtils.logError(e.localizedMessage ?: "Unknown error")
            return Response.error(ParseError(e))
        }
        return Response.success(jsonResponse, HttpHeaderParser.parseCacheHeaders(response))
    }

}
