/*
 * Handles the change_password reply. The same class serves as Volley listener and error listener,
 * and both paths first dismiss the screen's loader. A success closes the screen after a toast; a
 * failure keeps it open so the user can try again.
 */
package app.api

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.ChangePasswordActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer (0) and error (1) of the change_password request: success "1" shows data.msg and closes
 * the screen, otherwise data.msg is shown.
 */
class PasswordChangeListener(private val activity: ChangePasswordActivity, private val code: Int) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String?) {
        activity.loader?.dismiss()
        try {
            val result = JSONObject(response!!)
            // A missing data object or msg yields an empty string, which falls back to the fixed
            // toast text.
            val msg = result.optJSONObject("data")?.optString("msg") ?: ""
            if (result.optString("success") == "1") {
                activity.cmn.showToast(msg.ifEmpty { "Password changed" })
                activity.finish()
            } else {
                activity.cmn.showToast(msg.ifEmpty { "Something went wrong. Please try again." })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        activity.loader?.dismiss()
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
