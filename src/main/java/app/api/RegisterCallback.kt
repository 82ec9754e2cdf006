/*
 * Receives the result of the registration request and of the messaging-token fetch for the
 * Register screen. A response whose success field is "1" stores the login fields in "singlebets"
 * and opens language selection. Other responses, parse failures and network errors each show a
 * toast. Every request path dismisses the loader that RegisterClickListener stored on the screen.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.LanguageSelectionActivity
import mh.matka.screen.Register
import org.json.JSONException
import org.json.JSONObject

class RegisterCallback(private val register: Register): Response.Listener<String>, Response.ErrorListener,
    OnCompleteListener<String> {

    override fun onResponse(response: String?) {
        register.loader?.dismiss()
        // response!! runs before the try, so a null body is not handled by the JSONException
        // catch.
        register.cmn.logError(response!!)
        try {
            val obj = JSONObject(response)
            // The check ignores case, and a missing success key yields "", which takes the else
            // branch.
            if (obj.optString("success").equals("1",true)){
                val data = obj.optJSONObject("data")
                val userdetail = register.getSharedPreferences("singlebets",
                    Context.MODE_PRIVATE)
                val editor = userdetail.edit()
                // The mobile number comes from the input field, not from the response.
                editor.putString("mobile", register.binding.mobileInput.text.toString())
                editor.putString("login", "true")
                editor.putString("name", data?.optString("name"))
                editor.putString("email", data?.optString("email"))
                editor.putString("wallet", data?.optString("wallet"))
                // From this line on, data is used as non-null.
                editor.putString("userid", data!!.optString("user_id"))
                editor.apply()
                val msg = data.optString("msg")
                register.cmn.showToast(msg.ifEmpty { "Registered" })
                val intent = Intent(register, LanguageSelectionActivity::class.java)
                register.startActivity(intent)
            }else{
                val data = obj.optJSONObject("data")
                (data?.optString("msg").takeUnless { it.isNullOrEmpty() } ?: "Something went wrong. Please try again.").let {
                    register.cmn.showToast(it)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            register.loader?.dismiss()
            Toast.makeText(register, "Parsing error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        register.loader?.dismiss()
        Toast.makeText(register, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            // The token is kept on the Register screen; on failure firebaseToken is left
            // unchanged.
            register.firebaseToken = token
            Log.d("FCM", "Token: $token")
        } else {
            // Handle the error
            Log.w("FCM", "Fetching token failed", task.exception)
        }
    }
}
