/*
 * Bundles the withdraw screen's views and gives two of the inputs a second name. The aliases are
 * getters over the same EditText objects, so text read or set through either name is the same
 * text.
 */
package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/**
 * Views of the withdraw screen. The payout number field is read as mobileInput by the withdraw
 * button and the amount as etAmount by the withdraw request; the two layouts are the call and
 * WhatsApp support buttons.
 */
class WithdrawBinding(
    private val rootView: NestedScrollView,
    val backButton: ImageView,
    val amountInput: EditText,
    val paytmNumberInput: EditText,
    val supportLayout: LinearLayout,
    val firstLayout: LinearLayout,
    val secondLayout: LinearLayout,
    val walletText: TextView,
    val withdrawButton: TextView,
    val timingText: TextView
) : ViewBinding {
    /**
     * Returns the NestedScrollView given at construction.
     */
    override fun getRoot(): NestedScrollView = rootView

    val mobileInput get() = paytmNumberInput
    val etAmount get() = amountInput
}
