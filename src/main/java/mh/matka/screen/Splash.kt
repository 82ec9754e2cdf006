/*
 * Shows the launcher layout, then hands the choice of the next screen to DispatchRunnable after a
 * short delay.
 */
package mh.matka.screen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.api.BaseActivity
import app.api.DispatchRunnable
import mh.matka.R

/**
 * Launcher screen: shows the logo, then DispatchRunnable(0) picks the next screen (home when
 * logged in, else the phone check or the notification permission screen).
 */
class Splash : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.splash)
        // Posted to the main looper, so it runs 1500 ms after creation on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(0, this), 1500)
    }
}
