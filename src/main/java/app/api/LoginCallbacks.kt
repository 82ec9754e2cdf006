/*
 * Handles the Volley and Firebase callbacks for the login screen; the constant passed in the
 * constructor decides which branch of each callback runs. Type 0 caches app settings in
 * preferences. Type 2 reads support settings and either opens the maintenance/update screen or
 * wires the call and WhatsApp buttons. Other types finish a login attempt by saving the account
 * and opening the main screen. Every branch reaches back into the Login activity for its dialog,
 * bindings, helper and token.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import mh.matka.screen.Login
import mh.matka.screen.MainActivity
import mh.matka.screen.MaintenanceUpdateActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves as response listener, error listener or token listener; the same type value
 * selects the branch in both onResponse and onErrorResponse.
 */
class LoginCallbacks(
    private val login: Login,
    private val type: Int
): Response.Listener<String>, OnCompleteListener<String>, Response.ErrorListener {

    // type 0: app settings, 2: support settings, any other: login result
    override fun onResponse(response: String?) {
        when (type) {
            0 -> {
                // The !! means this branch expects a non-null body.
                login.cmn.logError(response!!)
                try {
                    val jsonObject = JSONObject(response)
                    // getString throws JSONException when "success" is missing, which the catch
                    // below absorbs; only the string "1" counts as success.
                    if (jsonObject.getString("success") == "1") {
                        val data = jsonObject.optJSONObject("data")
                        if (data != null) {

                            // optString returns an empty string for absent keys, so every key is
                            // written, possibly as "".
                            val prefs: SharedPreferences = login.cmn.singleBetPrefs
                            val editor = prefs.edit()

                            editor.putString("admin_mobile", data.optString("admin_wp"))
                            editor.putString("share_url", data.optString("share_url"))
                            editor.putString("upi_name", data.optString("upi_name"))
                            editor.putString("upi_payment_id", data.optString("upi_payment_id"))
                            editor.putString("upi_phone", data.optString("upi_phone"))
                            editor.putString("upi_google", data.optString("upi_google"))
                            editor.putString("how_to_play", data.optString("how_to_play"))
                            editor.putString("min_limit", data.optString("min_limit"))
                            editor.putString("max_limit", data.optString("max_limit"))
                            editor.putString("min_withdraw", data.optString("min_withdraw"))
                            editor.putString("max_withdraw", data.optString("max_withdraw"))
                            editor.putString("wallet", data.optString("wallet"))
                            editor.putString("status", data.optString("status"))
                            editor.putString("start_time", data.optString("start_time"))
                            editor.putString("alert_message", data.optString("alert_message"))
                            editor.putString("m_pin", data.optString("m_pin"))
                            editor.apply()
                        }
                    }
                } catch (e: JSONException) {
                    // On a parse failure nothing is written and earlier cached values remain.
                    e.printStackTrace()
                }
            }
            2 -> {
                try {
                    val jsonObject = JSONObject(response)
                    val jsonArray = jsonObject.optJSONArray("result")
                    // A missing "result" array gives length 0, so the loop body never runs.
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                        val data = jsonArray.getJSONObject(i)
                        val appLink = data.optString("app_link")
                        val mant_status = data.optString("mant_status")
                        val mant_message = data.optString("mant_message")
                        val app_version = data.optString("app_version")
                        val call_support = data.optString("call_support")
                        val whatsApp_support = data.optString("what_support")
                        Log.d("TAG", "whatsapp: $whatsApp_support")
                        Log.e("TAG", "getSupportSetting: $appLink")
                        // Each array entry is checked in turn; the first entry in maintenance or
                        // with a differing version opens the maintenance screen and returns,
                        // skipping any later entries.
                        if (mant_status =="1") {
                            val intent = Intent(login, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "mant_status")
                            intent.putExtra("message", mant_message)
                            intent.putExtra("call", call_support)
                            intent.putExtra("whatsapp", whatsApp_support)
                            login.startActivity(intent)
                            return
                        } else if (app_version != AppVersions.getInfo(login).version){
                            val intent = Intent(login, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "appveriosn")
                            intent.putExtra("call", call_support)
                            intent.putExtra("whatsapp", whatsApp_support)
                            login.startActivity(intent)
                            return
                        } else {
                            // Reached only when neither check fired; a later entry replaces these
                            // click listeners. The two listeners take their arguments in opposite
                            // orders.
                            login.binding.callLayout.setOnClickListener(SupportClickListener(login, call_support))
                            login.binding.whatsAppLayout.setOnClickListener(SupportClickListener(whatsApp_support, login))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A parse failure shows a toast and leaves the support buttons without new
                    // listeners.
                    Toast.makeText(login, "Parsing error", Toast.LENGTH_SHORT).show()
                }

            }
            else -> {
                // Dismissed before parsing so the dialog closes for both success and failure; the
                // catch dismisses it again.
                login.progressDialog.dismiss()
                login.cmn.logError(response!!)
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.getString("success") == "1") {
                        val data = jsonObject.optJSONObject("data")

                        val prefs: SharedPreferences =
                            login.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                        val editor = prefs.edit()
                        // The mobile number comes from the input field, not from the response.
                        editor.putString("mobile", login.binding.mobileInput.text.toString())
                        editor.putString("login", "true")
                        editor.putString("name", data.optString("name"))
                        editor.putString("email", data.optString("email"))
                        editor.putString("wallet", data.optString("wallet"))
                        editor.putString("userid", data.optString("id"))
                        editor.apply()
                        // MainActivity is started only when "success" is "1".
                        login.startActivity(Intent(login, MainActivity::class.java))
                    } else {
                        // optString on a present "data" object returns "" for a missing "msg", so
                        // "Login failed" appears only when "data" itself is absent.
                        login.cmn.showToast(jsonObject.optJSONObject("data")?.optString("msg") ?: "Login failed")
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    login.progressDialog.dismiss()
                }

            }

        }
    }

    /**
     * Type 3 leaves the progress dialog alone; every other type, including the 5 used by login,
     * dismisses it before the toast.
     */
    override fun onErrorResponse(error: VolleyError) {
        when(type) {
            3 -> {
                error.printStackTrace()
                Toast.makeText(login, "Check your internet connection", Toast.LENGTH_SHORT).show()
            }
            else -> {
                error.printStackTrace()
                login.progressDialog.dismiss()
                Toast.makeText(login, "Check your internet connection", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            // The token changes only on success; a failed task leaves the previous value in place.
            login.token = task.result
            Log.e("TAG", "getFirebaseToken: ${login.token}" )
        }
    }
}
