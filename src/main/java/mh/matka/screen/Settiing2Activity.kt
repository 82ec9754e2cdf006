package mh.matka.screen

import mh.matka.R
import android.os.Bundle
import android.widget.ImageView
import android.widget.Switch
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import app.api.BaseActivity
import app.api.SettingsClickListener
import app.api.ThemeChangeListener

/**
 * Settings screen. The back button and the four cards share one listener class, told apart by an
 * index from 0 to 4.
 */
class Settiing2Activity : BaseActivity() {

    companion object {
        @JvmField
        val from = 0
    }
    private lateinit var cvProfileView: CardView
    private lateinit var changePassword: CardView
    private lateinit var cvShared: CardView
    private lateinit var cvLogout: CardView
    private lateinit var swTheme: Switch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.settings_page)

        // Initialize views
        cvProfileView = findViewById(R.id.profileCard)
        swTheme = findViewById(R.id.themeSwitch)
        changePassword = findViewById(R.id.changePasswordCard)
        cvShared = findViewById(R.id.sharedCard)
        cvLogout = findViewById(R.id.logoutCard)

        findViewById<ImageView>(R.id.backBtn).setOnClickListener(
            SettingsClickListener(
                this,
                0)
        )

        cvProfileView.setOnClickListener(
            SettingsClickListener(
                this,
                1)
        )
        changePassword.setOnClickListener(
            SettingsClickListener(
                this,
                2)
        )
        cvShared.setOnClickListener(
            SettingsClickListener(
                this,
                3)
        )
        cvLogout.setOnClickListener(
            SettingsClickListener(
                this,
                4)
        )


        // Initialize SharedPreferences
        val sharedPreferences = getSharedPreferences("ThemePrefs", MODE_PRIVATE)
        // Falls back to light mode when no choice has been saved yet.
        val isDarkMode = sharedPreferences.getBoolean("isDarkMode", false)
        // The switch is set before its listener is attached, so restoring the saved state does not
        // fire a theme change.
        swTheme.isChecked = isDarkMode
        // The saved mode is applied again on every entry so the app theme matches the switch.
        // AppCompat recreates running activities when the default mode actually changes.
        AppCompatDelegate.setDefaultNightMode(
            if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )

        // Theme switch listener
        swTheme.setOnCheckedChangeListener(ThemeChangeListener(sharedPreferences            , this))

    }

}
