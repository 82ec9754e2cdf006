/*
 * Carries out the actions of the settings screen from an integer code given at construction. Codes
 * 0 to 3 close the screen, open the profile or password screens, or share text, and any other code
 * logs the user out.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.view.View
import mh.matka.screen.ChangePasswordActivity
import mh.matka.screen.Profile
import mh.matka.screen.Settiing2Activity
import mh.matka.screen.Splash

class SettingsClickListener(
    private val activity: Settiing2Activity,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.startActivity(Intent(activity.applicationContext, Profile::class.java))
            }

            2 -> {
                activity.startActivity(Intent(activity.applicationContext, ChangePasswordActivity::class.java))
            }

            3 -> {
                // Sends the fixed text "link" as plain text through ACTION_SEND with no chooser
                // and no catch.
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "link"
                )
                sendIntent.type = "text/plain"

                activity.startActivity(sendIntent)
            }
            else -> {
                // This matches drawer code 2: it clears all of "singlebets", restarts at Splash
                // and finishes the settings screen.
                val sharedPr = activity.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                val editor = sharedPr.edit()
                editor.clear()
                editor.apply()
                activity.startActivity(Intent(activity.applicationContext, Splash::class.java))
                activity.finish()
            }
        }
    }
}
