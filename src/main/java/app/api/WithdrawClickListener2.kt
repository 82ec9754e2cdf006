package app.api

import android.view.View
import mh.matka.screen.WithdrawFund

/**
 * The withdraw screen's "contact admin" button (code 0): a WhatsApp chat with the admin's number.
 */
class WithdrawClickListener2(
    private val number: String,
    private val activity: WithdrawFund,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> SupportClickListener(number, activity).onClick(v)
        }
    }
}
