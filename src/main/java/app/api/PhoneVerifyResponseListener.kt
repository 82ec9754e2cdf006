/*
 * Reacts to the phone-entry screen's two requests. Code 0 walks get_support's result array and
 * leaves for MaintenanceUpdateActivity on the first entry that is under maintenance or names
 * another app version. Any other code reads the phone check and moves on with the typed number.
 * Errors of either request only print and show a toast.
 */
package app.api

import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.R
import mh.matka.screen.Login
import mh.matka.screen.MaintenanceUpdateActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Register
import org.json.JSONException
import org.json.JSONObject

/**
 * Answers of PhoneVerifyActivity's requests. 0: get_support (maintenance or another app version
 * opens MaintenanceUpdateActivity), 1: its error; 2: the phone check sent by BackClickListener 11
 * (a known number goes on to Login, a new one to Register, both with extra "mobile"), 3: its error.
 */
class PhoneVerifyResponseListener(private val activity: PhoneVerifyActivity, private val code: Int) :
    Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String?) {
        try {
            when (code) {
                0 -> {
                    // With no result array there is nothing to check, and the user stays on this
                    // screen.
                    val result = JSONObject(response!!).optJSONArray("result") ?: return
                    for (i in 0 until result.length()) {
                        val data = result.getJSONObject(i)
                        val intent = Intent(activity, MaintenanceUpdateActivity::class.java)
                        // Maintenance wins over a version mismatch, so an entry with both opens
                        // the maintenance message.
                        if (data.optString("mant_status") == "1") {
                            intent.putExtra("screenType", "mant_status")
                            intent.putExtra("message", data.optString("mant_message"))
                        } else if (data.optString("app_version") != AppVersions.getInfo(activity).version) {
                            intent.putExtra("screenType", "appveriosn")
                        } else {
                            // An entry that is live and on the current version is skipped; if
                            // every entry is, no screen opens.
                            continue
                        }
                        intent.putExtra("call", data.optString("call_support"))
                        intent.putExtra("whatsapp", data.optString("what_support"))
                        activity.startActivity(intent)
                        return
                    }
                }
                else -> {
                    // The number is read from the field again, so it is whatever etMobile holds
                    // when the reply arrives.
                    val mobile = activity.findViewById<EditText>(R.id.etMobile).text.toString().trim()
                    // Only success "1" counts as a known number. Any other value, including a
                    // missing one, sends the user to Register.
                    val known = JSONObject(response!!).optString("success") == "1"
                    val next = if (known) Login::class.java else Register::class.java
                    activity.startActivity(Intent(activity, next).putExtra("mobile", mobile))
                }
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
