/*
 * A ViewBinding over views handed in by the caller; it finds and creates nothing itself.
 */
package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of GameRates: the back arrow and the container the rate rows are added to.
 */
class GameRatesBinding(
    private val rootView: RelativeLayout,
    val backButton: ImageView,
    val ratesContainer: LinearLayout,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
