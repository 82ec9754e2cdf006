package callbacks

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Error side of a request whose screen takes no failure callback (the home screen's config call,
 * code 15): the failure is logged under its code.
 */
class RequestErrorListener(private val code: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Log.e("RequestErrorListener", "request $code failed", error)
    }
}
