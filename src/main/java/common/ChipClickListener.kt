/*
 * Turns a tap on a Dragon Tiger chip into the bid amount and plays the chip sound.
 */
package common

import android.view.View
import mh.matka.screen.DragonTigerGameActivity

/**
 * A Dragon Tiger chip: its value becomes the bid amount.
 */
class ChipClickListener(
    private val activity: DragonTigerGameActivity,
    private val value: Double
) : View.OnClickListener {

    override fun onClick(v: View?) {
        DragonTigerGameActivity.playOrRestart(activity.chipSoundPlayer)
        // The chip value is cut to a whole number, so 100.0 shows as "100". It is then read back
        // through parseBidAmount like a typed amount.
        activity.bidAmountInput.setText(value.toInt().toString())
        activity.parseBidAmount()
    }
}
