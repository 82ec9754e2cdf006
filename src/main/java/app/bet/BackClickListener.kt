/*
 * Routes the clicks of many screens by the code fixed at construction. Most codes just finish the
 * activity, 8 goes through onBackPressed, and 7 replaces Login with Register, carrying the mobile
 * number. Code 11 checks the typed number and queues a profile lookup whose answer picks the next
 * screen. The activity passed in must be the screen that owns the clicked view.
 */
package app.bet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.api.PhoneVerifyResponseListener
import app.util.notify.AppUtils
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Register
import network.ApiRequest
import network.QueueProvider
import mh.matka.R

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
                // Finishing Login keeps it off the back stack behind Register.
                activity.finish()
            }

            11 -> {
                val mobile = activity.findViewById<EditText>(R.id.etMobile).text.toString().trim()
                // Only the trimmed length is checked: "12345" is rejected here, while any ten or
                // more characters pass on.
                if (mobile.length < 10) {
                    AppUtils(activity).showToast("Enter Valid Mobile Number")
                    return
                }
                checkAccount(mobile)
            }

            // 0, 4, 5, 10, 13, 14, 15, 16: back arrows
            else -> activity.finish()
        }
    }

    /**
     * Asks the server for the profile of this number; PhoneVerifyResponseListener 2 sends a known
     * number on to Login and a new one to Register.
     */
    private fun checkAccount(mobile: String) {
        // The cast holds only because code 11 is wired from PhoneVerifyActivity's button; from any
        // other activity it would throw ClassCastException.
        val screen = activity as PhoneVerifyActivity
        val request = object : ApiRequest(
            "https://api.example/admin/application_api/get_profile.php",
            PhoneVerifyResponseListener(screen, 2),
            PhoneVerifyResponseListener(screen, 3)
        ) {
            override fun getParams(): Map<String, String> = mapOf("phone_number" to mobile)
        }
        QueueProvider.getQueue(activity).add(request)
    }
}
