/*
 * Bundles the views of the game-type menu so the screen can show, hide and wire them by name.
 * Every argument is positional and most are ImageViews, so only the order at the call site decides
 * which icon field holds which view. A shift by one still compiles and binds every later tile to
 * the wrong game. The numbered icons follow constructor order, with the open-time views placed
 * between them.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/**
 * Views of GameTypes: the back arrow, the title, the game tiles, the tile shown only after the open
 * time, and the tile and rows shown only before it.
 */
class GameTypesBinding(
    private val rootView: NestedScrollView,
    val backButton: ImageView,
    val gameIcon1: ImageView, val gameIcon2: ImageView, val gameIcon3: ImageView, val gameIcon4: ImageView,
    val gameIcon5: ImageView, val gameIcon6: ImageView, val gameIcon7: ImageView,
    val afterOpenIcon: ImageView,
    val gameIcon8: ImageView, val gameIcon9: ImageView,
    val beforeOpenIcon: ImageView,
    val gameIcon10: ImageView,
    val beforeOpenRow1: LinearLayout, val beforeOpenRow2: LinearLayout, val beforeOpenRow3: LinearLayout,
    val gameIcon11: ImageView, val gameIcon12: ImageView, val gameIcon13: ImageView, val gameIcon14: ImageView,
    val gameIcon15: ImageView, val gameIcon16: ImageView, val gameIcon17: ImageView, val gameIcon18: ImageView,
    val gameIcon19: ImageView, val gameIcon20: ImageView, val gameIcon21: ImageView,
    val titleText: TextView,
    val gameIcon22: ImageView
) : ViewBinding {
    /**
     * Returns the NestedScrollView given at construction.
     */
    override fun getRoot(): NestedScrollView = rootView
}
