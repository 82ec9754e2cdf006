/*
 * Routes the spin wheel's buttons by code: 0 starts a spin and any other code closes the screen.
 */
package app.api

import android.view.View
import mh.matka.screen.SpinWheelActivity

/**
 * Spin wheel: 0 spin, 1 back.
 */
class SpinClickListener(
    private val activity: SpinWheelActivity,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.spin()
            else -> activity.finish()
        }
    }
}
