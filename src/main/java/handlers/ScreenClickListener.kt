/*
 * Closes the given screen when its back arrow is tapped.
 */
package handlers

import android.app.Activity
import android.view.View

/**
 * The back arrows of ChartMenu (code 2) and Charts (code 3): close the screen.
 */
class ScreenClickListener(private val code: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // finish() takes the user back to the screen below on the back stack.
        activity.finish()
    }
}
