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
                val isLoggedIn = prefs.getString("login", "").equals("true")
                if (isLoggedIn) {
                    val intent = Intent(activity.applicationContext, MainActivity::class.java)
                    intent.putExtra("m_pin", "pin")
                    activity.startActivity(intent)
                    activity.finish()
                } else {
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
            1 -> {
                val manager = target as F0.w
                synchronized(manager.d as ArrayDeque<*>) {
                    val prefs = (manager.a as SharedPreferences).edit()
                    val key = manager.b as String
                    val builder = StringBuilder()
                    for (item in manager.d as ArrayDeque<*>) {
                        builder.append(item as String).append(manager.c as String)
                    }
                    prefs.putString(key, builder.toString()).commit()
                }
            }
            2 -> {
                val handler = target as X0.I_2
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + handler.a.action + " finishing.")
                handler.b.c(null)
            }
            3 -> {
                Carousel.a(target as Carousel)
            }
            4 -> {
                ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
            }
            5 -> {
                (target as com.google.android.material.timepicker.e_2).a()
            }
            6 -> {
                (target as CarouselLayoutManager).a()
            }
            7 -> {
                val task = target as p0.g
                val callback = task.a
                if (callback != null) {
                    val view = task.c
                    callback.b(task.b, view, true)
                }
            }
            8 -> {
                val task = target as f0.g
                task.c = false
                val behavior = task.e as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    task.a(task.b)
                } else if (behavior.h == 2) {
                    behavior.f(task.b)
                }
            }
            9 -> {
                val recycler = target as y.k
                val checkJob = F0.a_2(13, recycler)
                (recycler.d as z.j_2).w(checkJob)
            }
            10 -> {
                val controller = target as y0.c
                controller.t(true)
            }
            11 -> {
                val view = target as y0.i_2
                val isShowing = view.h.isPopupShowing
                view.t(isShowing)
                view.m = isShowing
            }
            else -> {
                (target as TextInputLayout).d.requestLayout()
            }
        }
    }
}
