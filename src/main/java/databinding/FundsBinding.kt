/*
 * Bundles the Funds hub's views so the screen can reach them by name. The arguments are
 * positional, and the four CardViews share a type, so passing them in another order compiles but
 * wires the wrong tiles.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/**
 * Views of the Funds hub: the back arrow, the four tiles, the withdraw tile and the wallet text.
 */
class FundsBinding(
    private val rootView: RelativeLayout,
    val backButton: ImageView,
    val infoButton: CardView,
    val transactionHistoryCard: CardView,
    val addMoneyCard: CardView,
    val internalTransferCard: CardView,
    val withdrawalLayout: LinearLayout,
    val walletText: TextView
) : ViewBinding {
    /**
     * Returns the RelativeLayout given at construction.
     */
    override fun getRoot(): RelativeLayout = rootView
}
