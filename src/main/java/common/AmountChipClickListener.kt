/*
 * Fills the deposit amount field from a tapped chip and gives the field focus.
 */
package common

import android.view.View
import mh.matka.screen.DepositeFund

/**
 * An amount chip of the deposit screen: puts its amount in the field; the custom chip (empty
 * amount) clears the field for typing.
 */
class AmountChipClickListener(
    private val fund: DepositeFund,
    private val amount: String,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            else -> {
                val input = fund.binding.amountInput
                input.setText(amount)
                // Puts the cursor after the inserted amount so further typing appends to it. For
                // the custom chip the cursor sits at the start of the cleared field.
                input.setSelection(amount.length)
                input.requestFocus()
            }
        }
    }
}
