/*
 * Reads the Dragon Tiger bid amount when its field loses focus.
 */
package common

import android.view.View
import mh.matka.screen.DragonTigerGameActivity

/**
 * Dragon Tiger bid field (code 0): the typed amount is read when the field loses focus.
 */
class BidFocusListener(
    private val code: Int,
    private val activity: DragonTigerGameActivity
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only losing focus triggers parsing; gaining focus does nothing.
        if (!hasFocus) activity.parseBidAmount()
    }
}
