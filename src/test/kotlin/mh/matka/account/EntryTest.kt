/*
 * Covers the way into the app: the notification permission screen, the phone check that sends the
 * stub server's known number to Login and a new one to Register, and the messages on bad input or
 * an unreachable server. Each check types into the phone field, taps verify and settles before
 * reading the toast or the next screen.
 */
package mh.matka.account

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.Login
import mh.matka.screen.NotificationPermissionActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Register
import mh.matka.screen.Splash
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class EntryTest : AppTest() {

    @Test
    fun permissionScreenAsksThenGoesToPhoneCheck() {
        val screen = launch(NotificationPermissionActivity::class.java)
        screen.click(R.id.allowButton)
        // Robolectric records the request instead of showing a system dialog, so the answer is
        // delivered by hand below with the same request code.
        val asked = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions)
        // The request itself shows up as a started intent with the permission action, and nothing
        // else has been started before the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started()!!.action)
        assertNull(started())
        // Even a denial leads on to the phone check.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        follow(PhoneVerifyActivity::class.java)
    }

    @Test
    fun knownNumberGoesToLogin() {
        val screen = phoneCheck()
        screen.type(R.id.etMobile, "9876543210")
        screen.click(R.id.verifyButton)
        settle()
        assertEquals("9876543210", follow(Login::class.java).text(R.id.mobileInput))
    }

    @Test
    fun notificationsOffRouteAndAlreadyGrantedPermission() {
        // With notifications off, Splash routes to the permission screen before anything else.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        launch(Splash::class.java)
        val screen = follow(NotificationPermissionActivity::class.java)
        // Granted in advance, so tapping allow asks for nothing and moves straight on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        screen.click(R.id.allowButton)
        assertNull(shadowOf(screen).lastRequestedPermission)
        follow(PhoneVerifyActivity::class.java)
    }

    @Test
    fun phoneCheckRefusesShortNumberSendsNewOneToRegisterAndReportsNoServer() {
        val screen = phoneCheck()
        // Nine digits fail on the screen before any request, and no screen starts.
        screen.type(R.id.etMobile, "987654321")
        screen.click(R.id.verifyButton)
        settle()
        assertEquals("Enter Valid Mobile Number", toast())
        assertNull(started())
        screen.type(R.id.etMobile, "9123456789")
        screen.click(R.id.verifyButton)
        settle()
        assertEquals("9123456789", follow(Register::class.java).text(R.id.etMobile))
        // Stopping the server makes the next check fail at the network, which the screen reports
        // as a connection problem while staying put.
        StubServer.stop(base)
        screen.type(R.id.etMobile, "9876543210")
        screen.click(R.id.verifyButton)
        settle()
        assertEquals("Check your internet connection", toast())
        assertNull(started())
    }
}
