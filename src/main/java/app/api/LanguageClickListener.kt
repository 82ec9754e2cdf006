/*
 * Stores the language picked in the drawer dialog and rebuilds MainActivity so the choice takes
 * effect.
 */
package app.api

import android.content.Context
import android.content.DialogInterface
import mh.matka.screen.MainActivity

/**
 * The drawer's language dialog (code 0): the chosen language's code is stored under
 * "settings"/"language", which MainActivity.attachBaseContext applies, and the screen is rebuilt
 * in it.
 */
class LanguageClickListener(private val activity: MainActivity, private val code: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            0 -> {
                // which is the chosen row and indexes languageCodes, so the dialog must list its
                // languages in that array's order.
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("language", activity.languageCodes[which]).apply()
                dialog?.dismiss()
                activity.recreate()
            }
        }
    }
}
