/*
 * Holds the back arrow and the grid of a chart layout, and offers the back arrow under three names
 * that all return the same ImageView.
 */
package bindings

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of the chart screens (main market, Gali Desawar, starline): the back arrow and the grid,
 * each under the names its screen reads.
 */
class ChartBinding(
    private val rootView: ConstraintLayout,
    val backIcon: ImageView,
    val recyclerView: RecyclerView,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    val backButton get() = backIcon
    val backBtn get() = backIcon
    /**
     * chartList and recyclerView are the same grid.
     */
    val chartList get() = recyclerView
}
