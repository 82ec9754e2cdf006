/*
 * Toggles the selection flag of one bid-board number and redraws only that cell, using the
 * position captured when the listener was made.
 */
package app.bets

import android.view.View
import models.BetItem

/**
 * A tap on a number of the bid board picks it or drops it again.
 */
class BetItemClickListener(
    private val item: BetItem,
    private val adapter: BetFilterAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        item.isSelected = !item.isSelected
        adapter.notifyItemChanged(position)
    }
}
