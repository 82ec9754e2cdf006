/*
 * Logs a failed Volley request at error level with the throwable attached, choosing the log tag by
 * code.
 */
package app.handler

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Error listener of a background request that has no dialog or screen to report to (14: Login's
 * account request, 15: the home screen's config call); the failure goes to the log under its code.
 */
class ErrorListener(val code: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // Code 15 logs under RequestErrorListener; 14 and every other code log under
        // ErrorListener, e.g. "request 14 failed".
        Log.e(if (code == 15) "RequestErrorListener" else "ErrorListener", "request $code failed", error)
    }
}
