package app.handler

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Error listener of a background request that has no dialog or screen to report to (14: Login's
 * account request); the failure goes to the log.
 */
class ErrorListener(val code: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        Log.e("ErrorListener", "request $code failed", error)
    }
}
