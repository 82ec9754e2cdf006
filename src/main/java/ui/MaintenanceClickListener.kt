/*
 * One listener class serves all three buttons; the code given at construction picks the action
 * when the button is tapped. Call and WhatsApp are handed to SupportClickListener, whose two
 * constructors are told apart by argument order: activity first for the call, number first for
 * WhatsApp.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.SupportClickListener
import mh.matka.screen.MaintenanceUpdateActivity

/**
 * Buttons of MaintenanceUpdateActivity: 0 update (the app's store page), 1 call and 2 WhatsApp
 * with the numbers the sender passed as extras "call" and "whatsapp".
 */
class MaintenanceClickListener(private val activity: MaintenanceUpdateActivity, private val code: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (code) {
            0 -> {
                // The package name makes the store page point at this app; when no app can open
                // it, the start fails and the error is only printed.
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            // A missing extra becomes an empty number; every code other than 0 and 1 takes the
            // WhatsApp branch.
            1 -> SupportClickListener(activity, activity.intent.getStringExtra("call") ?: "").onClick(v)
            else -> SupportClickListener(activity.intent.getStringExtra("whatsapp") ?: "", activity).onClick(v)
        }
    }
}
