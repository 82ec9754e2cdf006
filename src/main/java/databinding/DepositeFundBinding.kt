/*
 * Gives the deposit screen typed access to its views. Most views are passed in at construction in
 * a fixed order. Many of them share a type, so swapping two arguments still compiles but binds the
 * wrong views. The two support buttons are instead found by id inside the root.
 */
package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import mh.matka.R

/**
 * Views of the deposit screen. The call and WhatsApp buttons are looked up in the root; the
 * screen checks them for presence only.
 */
class DepositeFundBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val submitButton: TextView,
    val iconImage: ImageView,
    val amountInput: EditText,
    val chip1000: TextView,
    val chip10000: TextView,
    val chip2000: TextView,
    val chip20000: TextView,
    val chip300: TextView,
    val chip500: TextView,
    val chip5000: TextView,
    val chipCustom: TextView,
    val walletAmount: TextView,
    val walletBalance: TextView,
    val upiName: TextView,
    val bannerImage: ImageView
) : ViewBinding {
    /**
     * Returns the layout given at construction, the top of this view tree.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * This is a getter, not a stored field, so every read searches the root by id again.
     */
    val callButton: TextView get() = rootView.findViewById(R.id.depositCallButton)
    val whatsappButton: TextView get() = rootView.findViewById(R.id.depositWhatsappButton)
}
