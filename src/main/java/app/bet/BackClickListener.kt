package app.bet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.screen.Login
import mh.matka.screen.Register
import network.QueueProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Clicks on the screens' back arrows, plus two forward actions: 7 is Login's "Sign up" and 11 is
 * the submit button of PhoneVerifyActivity.
 */
class BackClickListener(private val code: Int, private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (code) {
            // The web game walks its page history before it leaves.
            8 -> activity.onBackPressed()

            7 -> {
                val intent = Intent(activity, Register::class.java)
                intent.putExtra("mobile", activity.intent.getStringExtra("mobile"))
                activity.startActivity(intent)
                activity.finish()
            }

            11 -> {
                val mobile = activity.findViewById<EditText>(2131296536).text.toString().trim()
                if (mobile.length != 10) {
                    Toast.makeText(activity, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show()
                    return
                }
                checkAccount(mobile)
            }

            // 0, 4, 5, 10, 13, 14, 15, 16: back arrows
            else -> activity.finish()
        }
    }

    /**
     * Asks the server for the profile of this number: a known number goes on to Login, a new one
     * to Register. Both screens get the number as extra "mobile".
     */
    private fun checkAccount(mobile: String) {
        val request = object : StringRequest(
            Request.Method.POST,
            "https://api.example/admin/application_api/get_profile.php",
            Response.Listener { response ->
                val known = try {
                    JSONObject(response).optString("success") == "1"
                } catch (e: JSONException) {
                    false
                }
                val next = if (known) Login::class.java else Register::class.java
                activity.startActivity(Intent(activity, next).putExtra("mobile", mobile))
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
            }
        ) {
            override fun getParams(): Map<String, String> = mapOf("phone_number" to mobile)
        }
        QueueProvider.getQueue(activity).add(request)
    }
}
