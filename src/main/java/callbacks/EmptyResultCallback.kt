/*
 * Declared with operator invoke, so a filter can call it like a function; GONE also frees the
 * note's space when numbers match.
 */
package callbacks

import android.view.View
import mh.matka.screen.BetBulkActivity

/**
 * Told by BetFilterAdapter's filters whether nothing matched; code 0 shows or hides the bulk bid
 * screen's "no numbers" note.
 */
class EmptyResultCallback(private val activity: BetBulkActivity, private val code: Int) {
    operator fun invoke(empty: Boolean) {
        when (code) {
            else -> activity.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }
}
