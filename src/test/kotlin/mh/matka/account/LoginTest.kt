/*
 * Drives Login against the stub server: the password check and the session it stores, field checks
 * done on the screen, the password eye, the support buttons, and the maintenance and update
 * screens the support data can trigger at start. The stub's known user logs in with secret1, and
 * its support data supplies the call and WhatsApp numbers.
 */
package mh.matka.account

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.Login
import mh.matka.screen.MainActivity
import mh.matka.screen.MaintenanceUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * Login takes the number from the mobile extra, so each test starts with the field filled in.
     */
    private fun login(mobile: String = "9876543210") = launch(Login::class.java, Intent(app, Login::class.java).putExtra("mobile", mobile))

    @Test
    fun rightPasswordOpensHomeWithTheSession() {
        val screen = login()
        screen.type(R.id.password, "secret1")
        screen.click(R.id.signUpLayout)
        settle()
        assertEquals("Hi : Demo Player", follow(MainActivity::class.java).text(R.id.user_name))
        assertEquals("true", session().getString("login", null))
        assertEquals("9876543210", session().getString("mobile", null))
        assertEquals("1", session().getString("userid", null))
    }

    @Test
    fun loginRefusesShortMobileEmptyAndWrongPassword() {
        // A five-digit number fails first: the mobile check comes before the password check.
        val screen = login("98765")
        screen.type(R.id.password, "secret1")
        screen.click(R.id.signUpLayout)
        // No settle before these two checks, since both fail on the screen without a request.
        assertEquals("Enter Valid Mobile Number..", toast())
        screen.type(R.id.mobileInput, "9876543210")
        screen.type(R.id.password, "")
        screen.click(R.id.signUpLayout)
        assertEquals("Enter Password..", toast())
        screen.type(R.id.password, "secret2")
        screen.click(R.id.signUpLayout)
        settle()
        assertEquals("Wrong password", toast())
        // After a refused password nothing is started and no session is stored.
        assertNull(started())
        assertNull(session().getString("login", null))
    }

    @Test
    fun passwordEyeShowsAndHides() {
        val screen = login()
        val password = screen.findViewById<EditText>(R.id.password)
        // The eye is the view with id backButton; each tap flips the field between visible and
        // hidden password input.
        screen.click(R.id.backButton)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        screen.click(R.id.backButton)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType)
    }

    @Test
    fun supportCallAndWhatsApp() {
        val screen = login()
        screen.click(R.id.callLayout)
        // The numbers are the support numbers from the stub's data, the same ones the maintenance
        // screen uses below.
        started()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:9000000001", it.dataString) }
        screen.click(R.id.whatsAppLayout)
        // WhatsApp is opened as a wa.me link aimed at the com.whatsapp package.
        started()!!.let { assertEquals("https://wa.me/9000000002", it.dataString); assertEquals("com.whatsapp", it.`package`) }
    }

    @Test
    fun aSupportAnswerWithoutResultsLeavesLoginAndHomeOpen() {
        // Replacing the route makes get_support answer with a failure; the screen must then start
        // nothing and still log in.
        server.route("get_support") { stub.fail("Server busy") }
        val screen = login()
        assertNull(started())
        screen.type(R.id.password, "secret1")
        screen.click(R.id.signUpLayout)
        settle()
        assertEquals("Hi : Demo Player", follow(MainActivity::class.java).text(R.id.user_name))
    }

    @Test
    fun maintenanceFlagOpensMaintenanceScreen() {
        // Changed before launch so the first support answer already carries the flag.
        server.data.getJSONObject("support").put("mant_status", "1")
        login()
        val screen = follow(MaintenanceUpdateActivity::class.java)
        assertEquals("Down for maintenance", screen.text(R.id.tv_title))
        assertEquals("We're upgrading our systems to serve you better.", screen.text(R.id.tv_message))
        // The update button stays hidden in maintenance, while call and WhatsApp remain.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_update).visibility)
        screen.click(R.id.ll_primary)
        assertEquals("tel:9000000001", started()!!.dataString)
        screen.click(R.id.ll_secondary)
        assertEquals("https://wa.me/9000000002", started()!!.dataString)
    }

    @Test
    fun otherAppVersionAtPhoneCheckOpensUpdateScreen() {
        // An app_version other than the installed one sends even the phone check to the update
        // screen.
        server.data.getJSONObject("support").put("app_version", "1.1")
        phoneCheck()
        val screen = follow(MaintenanceUpdateActivity::class.java)
        assertEquals("App will be update", screen.text(R.id.tv_title))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_update).visibility)
        screen.click(R.id.ll_update)
        // The store address is built from the package name, as MaintenanceClickListener's update
        // branch does.
        assertEquals("https://play.google.com/store/apps/details?id=mh.matka", started()!!.dataString)
    }
}
