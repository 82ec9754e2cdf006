/*
 * Holds the views of one number cell on the bid board.
 */
package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of one number cell of the bid board (item_bet): the number text is childView.
 */
class ItemBetBinding(val kind: Int, private val rootView: ConstraintLayout, val childView: View) : ViewBinding {
    /**
     * Returns the cell's root view, given at construction.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
