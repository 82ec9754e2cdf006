/*
 * Helpers shared by the screen tests: extensions that click, type into and read views by id on any
 * Activity, the app's "singlebets" preferences, the next activity the application started, and the
 * phone check launched with notifications already granted.
 */
package mh.matka.account

import android.content.Context
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import mh.matka.AppTest
import mh.matka.screen.PhoneVerifyActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun session() = RuntimeEnvironment.getApplication().getSharedPreferences("singlebets", Context.MODE_PRIVATE)
/**
 * Each call pops the intent it returns, so the next call sees the following start, or null once
 * none is left.
 */
fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The phone check with notifications allowed, so that its own permission request starts no screen. */
fun AppTest.phoneCheck(): PhoneVerifyActivity {
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    return launch(PhoneVerifyActivity::class.java)
}
