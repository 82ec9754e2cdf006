/*
 * Removes the animated view from the Jackpot root layout when its animation ends, whatever the
 * code, so finished coins do not pile up.
 */
package app.api

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import mh.matka.screen.Jeckpot

/**
 * Takes a Jackpot coin (code 0) off the screen when its animation ends.
 */
class ViewRemovalListener(
    private val jeckpot: Jeckpot,
    private val view: View,
    private val code: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        jeckpot.rootLayout.removeView(view)
    }
}
