/*
 * Checks where Splash leads first: without a stored session to the phone check, with the session
 * loggedIn writes straight to MainActivity; follow fails if any other screen is started first.
 */
package mh.matka

import mh.matka.screen.MainActivity
import mh.matka.screen.PhoneVerifyActivity
import mh.matka.screen.Splash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun newUserGoesToThePhoneCheck() {
        launch(Splash::class.java)
        follow(PhoneVerifyActivity::class.java)
    }

    @Test
    fun storedLoginGoesHome() {
        loggedIn()
        launch(Splash::class.java)
        follow(MainActivity::class.java)
    }
}
