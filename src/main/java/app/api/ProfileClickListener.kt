/*
 * Saves the profile form to the server and mirrors it in the single-bet preferences on success.
 * The save tap builds a POST whose listeners are two new instances of this class with codes 2 and
 * 3, so the code decides whether an instance is the click handler, the answer handler or the error
 * handler.
 */
package app.api

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import android.view.View
import mh.matka.screen.Profile
import network.ApiRequest
import network.QueueProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Profile: 0 back, 1 save (posts name and email to update_profile.php); 2 the save answer
 * (success "1" keeps the new name and email in "singlebets"), 3 its error.
 */
class ProfileClickListener(private val profile: Profile, private val code: Int) :
    View.OnClickListener, Response.Listener<String>, Response.ErrorListener {

    override fun onClick(v: View?) {
        when (code) {
            0 -> profile.finish()
            else -> {
                // Name and email are read and trimmed once, at tap time, and getParams uses those
                // captured values.
                val name = profile.binding.nameInput.text.toString().trim()
                val email = profile.binding.emailInput.text.toString().trim()
                val request = object : ApiRequest(
                    "https://api.example/admin/application_api/update_profile.php",
                    ProfileClickListener(profile, 2),
                    ProfileClickListener(profile, 3)
                ) {
                    override fun getParams(): Map<String, String> = mapOf(
                        "phone_number" to (profile.cmn.singleBetPrefs.getString("mobile", "") ?: ""),
                        "name" to name,
                        "email" to email
                    )
                }
                // The request goes on QueueProvider's shared queue, and its answer reaches the
                // code-2 instance, not this one.
                QueueProvider.getQueue(profile).add(request)
            }
        }
    }

    override fun onResponse(response: String?) {
        try {
            val result = JSONObject(response!!)
            val msg = result.optJSONObject("data")?.optString("msg") ?: ""
            if (result.optString("success") == "1") {
                // The stored values are read from the fields again, so an edit made while the
                // request was out is what gets saved, not what was sent.
                profile.cmn.singleBetPrefs.edit()
                    .putString("name", profile.binding.nameInput.text.toString().trim())
                    .putString("email", profile.binding.emailInput.text.toString().trim())
                    .apply()
                profile.cmn.showToast(msg.ifEmpty { "Profile updated" })
            } else {
                profile.cmn.showToast(msg.ifEmpty { "Something went wrong. Please try again." })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        Toast.makeText(profile, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
