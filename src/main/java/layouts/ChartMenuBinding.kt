/*
 * Holds ChartMenu's views by name.
 */
package layouts

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of ChartMenu: the back arrow, the market list and the search field.
 */
class ChartMenuBinding(
    private val rootView: ConstraintLayout,
    val backIcon: View,
    val recyclerView: View,
    val searchInput: View,
    val kind: Int
) : ViewBinding {
    /**
     * The views are typed only as View, so callers cast them before use. The root is the
     * ConstraintLayout given at construction.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
