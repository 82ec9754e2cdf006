package app.request.starline

import G1.r_2
import G1.s_2

import android.os.Handler
import android.os.Looper
import android.util.Log

import app.util.notify.AppUtils

import java.nio.charset.Charset

import mh.matka.starline.StarlineAddBidActivity

import org.json.JSONArray
import org.json.JSONObject

class StarlineBidRequest(
    bidData: JSONArray,
    val activity: StarlineAddBidActivity,
    _listener: s_2,
    _errorListener: r_2?
) :
    e.f_2("https://backend.example/admin/application_api/set_starline_bid.php", bidData, _listener, _errorListener) {

    // The parsed result goes to the activity on the main thread; the returned response is always an empty array.
    override fun n(response: N1.d_2): N1.d_2 {
        val jsonResponse = JSONArray()
        // Any failure here, such as an unknown charset or a body that is not a JSON object, lands
        // in the catch. The catch only dismisses loading and logs, so the activity then gets no
        // result.
        try {
            val parsed = String(
                response.b as ByteArray,
                Charset.forName(e.d_2.b("utf-8", response.c as Map<String, String>))
            )
            val jsonObject = JSONObject(parsed)
            activity.dismissLoading()
            AppUtils.logError("Response: $parsed")
            Handler(Looper.getMainLooper()).post(F0.h_2(4,activity,jsonObject))
        } catch (e: Exception) {
            Log.e("TAG", "parseNetworkResponse error: ${e.localizedMessage}")
            activity.dismissLoading()
            AppUtils.logError(e.localizedMessage ?: "Unknown error")
        }
        return N1.d_2(jsonResponse, e.d_2.a(response))
    }

}
