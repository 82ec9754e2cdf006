/*
 * Covers sign-up and the language choice. Register sends the Firebase token with the new account,
 * checks its fields in a fixed order before any request, and after a successful sign-up the
 * language screen comes next. The chosen language is stored in the settings preferences under
 * language and decides the home screen's locale.
 */
package mh.matka.account

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.api.RegisterCallback
import com.google.android.gms.tasks.Tasks
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.LanguageSelectionActivity
import mh.matka.screen.MainActivity
import mh.matka.screen.Register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterTest : AppTest() {

    private fun register(mobile: String) = launch(Register::class.java, Intent(app, Register::class.java).putExtra("mobile", mobile))
    /**
     * Null means no language has been chosen.
     */
    private fun language() = app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", null)

    @Test
    fun newAccountWithTheFirebaseTokenGoesToLanguages() {
        val screen = register("9123456789")
        // Firebase hands the token to the listener Register attached (no Google servers here)
        RegisterCallback(screen).onComplete(Tasks.forResult("fcm-token-1"))
        screen.type(R.id.etName, "New Player")
        screen.type(R.id.etPassword, "pass123")
        screen.type(R.id.etConfirmPassword, "pass123")
        screen.click(R.id.btnRegister)
        settle()
        follow(LanguageSelectionActivity::class.java)
        val user = server.users["9123456789"]!!
        // The stub stored the typed name and password together with the token handed over above.
        assertEquals(listOf("New Player", "pass123", "fcm-token-1"), listOf(user.name, user.password, user.token))
        assertEquals("true", session().getString("login", null))
        assertEquals("9123456789", session().getString("mobile", null))
    }

    @Test
    fun signupChecksTheFieldsAndRefusesATakenNumber() {
        val screen = register("9876543210")
        // Each entry reads as ((field, text), message) because to is left-associative; each step
        // fills one more field and expects the next check's message. The mobile field is set to
        // nine digits first, so the second step fails on it; 12345 has five characters, one short
        // of six.
        val steps = listOf(
            R.id.etName to "" to "Enter Name", R.id.etName to "Someone" to "Enter Valid Mobile Number",
            R.id.etMobile to "9876543210" to "Enter Password", R.id.etPassword to "12345" to "Enter Valid Password (6 Char)",
            R.id.etPassword to "123456" to "Password and Confirm Password do not match"
        )
        screen.type(R.id.etMobile, "987654321")
        for ((field, message) in steps) {
            screen.type(field.first, field.second)
            screen.click(R.id.btnRegister)
            assertEquals(message, toast())
        }
        screen.type(R.id.etConfirmPassword, "123456")
        screen.click(R.id.btnRegister)
        settle()
        assertEquals("Mobile number already registered", toast())
        // The taken number is refused by the server; no screen starts and the stub still holds
        // only its one user.
        assertNull(started())
        assertEquals(1, server.users.size)
    }

    @Test
    fun chosenLanguageIsStoredAndHomeOpensInIt() {
        loggedIn()
        val screen = launch(LanguageSelectionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.languageRecycler)
        // Thirteen languages; the row at child index 1 is Hindi because the list is at its top
        // after launch.
        assertEquals(13, list.adapter!!.itemCount)
        val row = list.getChildAt(1)
        assertEquals("Hindi", row.findViewById<TextView>(R.id.language_name).text.toString())
        row.performClick()
        screen.click(R.id.continueButton)
        assertEquals("hi", language())
        // Home takes its resources' locale from the stored language.
        assertEquals("hi", follow(MainActivity::class.java).resources.configuration.locales[0].language)
    }

    @Test
    fun continueWithoutAChoiceKeepsTheDefault() {
        loggedIn()
        launch(LanguageSelectionActivity::class.java).click(R.id.continueButton)
        // Continuing without a tap stores nothing, and home falls back to English.
        assertNull(language())
        assertEquals("en", follow(MainActivity::class.java).resources.configuration.locales[0].language)
    }

    @Test
    fun drawerLanguageDialogStoresTheChoice() {
        loggedIn()
        // In the home drawer the view with id fund_layout opens the language dialog.
        launch(MainActivity::class.java).click(R.id.fund_layout)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Marathi", dialog.listView.adapter.getItem(2))
        // Position 2 with id 2 is the Marathi row; the tap stores mr and closes the dialog.
        dialog.listView.performItemClick(null, 2, 2)
        assertEquals("mr", language())
        assertFalse(dialog.isShowing)
    }
}
