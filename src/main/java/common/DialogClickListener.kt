/*
 * Acts on a button of Dragon Tiger's in-progress dialog according to its code.
 */
package common

import android.content.DialogInterface
import mh.matka.screen.DragonTigerGameActivity

/**
 * The "game in progress" dialog of Dragon Tiger: 1 exits, 0 stays.
 */
class DialogClickListener(
    private val activity: DragonTigerGameActivity,
    private val code: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The action depends on the code given at construction, not on which button was pressed,
        // so each dialog button needs its own listener.
        when (code) {
            1 -> activity.stopAndExit()
            else -> dialog?.dismiss()
        }
    }
}
