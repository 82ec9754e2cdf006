/*
 * Persists the dark-mode switch state and sets AppCompat's default night mode to match, so the
 * change applies without restarting the app.
 */
package app.api

import android.content.SharedPreferences
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import mh.matka.screen.Settiing2Activity

/**
 * Dark-mode switch of Settiing2Activity: keeps the choice in "ThemePrefs"/"isDarkMode" and applies
 * it (AppCompat recreates the open screens).
 */
class ThemeChangeListener(private val prefs: SharedPreferences, activity: Settiing2Activity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The choice is saved before the mode changes, because setDefaultNightMode can recreate
        // this screen.
        prefs.edit().putBoolean("isDarkMode", isChecked).apply()
        AppCompatDelegate.setDefaultNightMode(
            if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
