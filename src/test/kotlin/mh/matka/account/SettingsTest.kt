/*
 * Covers the settings screen and what it leads to: profile edits saved to the stub server and the
 * session, password changes proven by a later login, the dark mode switch, sharing and logout.
 * Dark mode changes AppCompatDelegate's process-wide default, which later tests would otherwise
 * inherit.
 */
package mh.matka.account

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.widget.Switch
import androidx.appcompat.app.AppCompatDelegate
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.ChangePasswordActivity
import mh.matka.screen.Login
import mh.matka.screen.MainActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Profile
import mh.matka.screen.Settiing2Activity
import mh.matka.screen.Splash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    /** A failed dark-mode test leaves the app light again (a test that passes switches it back itself). */
    @After
    fun lightAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

    /**
     * Read from the stub server on each access, so assertions see the stored account after the
     * screen's request.
     */
    private val user get() = server.users["9876543210"]!!

    @Test
    fun profileFromTheDrawerShowsAndSavesEdits() {
        loggedIn()
        // The drawer entry with id download_app opens Settiing2Activity, whose profile card opens
        // Profile.
        launch(MainActivity::class.java).click(R.id.download_app)
        follow(Settiing2Activity::class.java).click(R.id.profileCard)
        val screen = follow(Profile::class.java)
        // Profile is filled from the stub's account: name, email and phone.
        assertEquals(listOf("Demo Player", "demo@example.com", "9876543210"), listOf(R.id.etName, R.id.etEmail, R.id.etPhone).map { screen.text(it) })
        screen.type(R.id.etName, "Demo Two")
        screen.type(R.id.etEmail, "two@example.com")
        screen.click(R.id.saveButton)
        settle()
        assertEquals("Profile updated", toast())
        assertEquals(listOf("Demo Two", "two@example.com"), listOf(user.name, user.email))
        // The new name is written to the session preferences as well as to the server.
        assertEquals("Demo Two", session().getString("name", null))
    }

    @Test
    fun changedPasswordWorksAtTheNextLogin() {
        loggedIn()
        launch(Settiing2Activity::class.java).click(R.id.changePasswordCard)
        val screen = follow(ChangePasswordActivity::class.java)
        screen.type(R.id.etOldPassword, "secret1")
        screen.type(R.id.etNewPassword, "newpass9")
        screen.click(R.id.changePasswordButton)
        settle()
        assertEquals("Password changed", toast())
        // On success the screen finishes itself.
        assertTrue(screen.isFinishing)
        assertEquals("newpass9", user.password)
        // A fresh login with the new password reaching home shows the change took effect on the
        // server, not only on the screen.
        val login = launch(Login::class.java, Intent(app, Login::class.java).putExtra("mobile", "9876543210"))
        login.type(R.id.password, "newpass9")
        login.click(R.id.signUpLayout)
        settle()
        follow(MainActivity::class.java)
    }

    @Test
    fun passwordChangeNeedsBothFieldsAndTheRightOldOne() {
        loggedIn()
        val screen = launch(ChangePasswordActivity::class.java)
        screen.type(R.id.etOldPassword, "secret1")
        // The empty new password fails on the screen, without a request.
        screen.click(R.id.changePasswordButton)
        assertEquals("Enter Password", toast())
        screen.type(R.id.etOldPassword, "wrong1")
        screen.type(R.id.etNewPassword, "newpass9")
        screen.click(R.id.changePasswordButton)
        settle()
        // The wrong old password is refused by the server; the screen stays open and the stored
        // password is unchanged.
        assertEquals("Old password is wrong", toast())
        assertFalse(screen.isFinishing)
        assertEquals("secret1", user.password)
    }

    @Test
    fun darkModeSwitchRebuildsTheScreenDarkAndBack() {
        loggedIn()
        // Built by hand instead of launch so the controller can be torn down at the end; switch
        // and night are functions, so each call reads the activity the controller holds at that
        // moment, after any rebuild.
        val settings = Robolectric.buildActivity(Settiing2Activity::class.java).setup()
        fun switch() = settings.get().findViewById<Switch>(R.id.themeSwitch)
        fun night() = settings.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        switch().performClick()
        settle()
        // The choice is kept in ThemePrefs under isDarkMode.
        assertTrue(app.getSharedPreferences("ThemePrefs", Context.MODE_PRIVATE).getBoolean("isDarkMode", false))
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night())
        // The switch is checked on the rebuilt screen too.
        assertTrue(switch().isChecked)
        switch().performClick()
        settle()
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night())
        // Pausing, stopping and destroying the controller's activity ends it before the next test.
        settings.pause().stop().destroy()
    }

    @Test
    fun settingsShareAndLogout() {
        loggedIn()
        val screen = launch(Settiing2Activity::class.java)
        screen.click(R.id.sharedCard)
        // The share intent carries the text link in EXTRA_TEXT.
        started()!!.let { assertEquals(Intent.ACTION_SEND, it.action); assertEquals("link", it.getStringExtra(Intent.EXTRA_TEXT)) }
        screen.click(R.id.logoutCard)
        // Logout removes login and mobile from the session.
        assertNull(session().getString("login", null))
        assertNull(session().getString("mobile", null))
        // Logout restarts at Splash, which without a session goes on to the phone check.
        follow(Splash::class.java)
        follow(PhoneVerifyActivity::class.java)
    }
}
