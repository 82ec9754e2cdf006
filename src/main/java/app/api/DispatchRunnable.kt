/*
 * Moves the user on from the splash screen as a Runnable that can be scheduled for later. Only
 * kind 0 does anything: it checks the saved login flag and opens the main screen, phone
 * verification or a notification permission screen, then finishes the splash. Any other kind
 * returns without effect. When kind is 0, target must be a Splash or the cast throws.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayDeque
import mh.matka.screen.MainActivity
import mh.matka.screen.NotificationPermissionActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Splash

/**
 * Runs one of several deferred actions on [target], selected by [kind].
 */
class DispatchRunnable(
    private val kind: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Splash
                val prefs = activity.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                // The flag must be exactly the string "true"; a missing entry reads as empty and
                // counts as logged out.
                val isLoggedIn = prefs.getString("login", "").equals("true")
                if (isLoggedIn) {
                    val intent = Intent(activity.applicationContext, MainActivity::class.java)
                    intent.putExtra("m_pin", "pin")
                    activity.startActivity(intent)
                    // Finishing removes the splash from the back stack, so Back cannot return to
                    // it.
                    activity.finish()
                } else {
                    // Logged-out users with notifications blocked see the permission screen first;
                    // everyone else goes straight to phone verification.
                    val notificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                    if (notificationsEnabled) {
                        activity.startActivity(Intent(activity.applicationContext, PhoneVerifyActivity::class.java))
                        activity.finish()
                    } else {
                        activity.startActivity(Intent(activity.applicationContext, NotificationPermissionActivity::class.java))
                        activity.finish()
                    }
                }
            }
        }
    }
}
