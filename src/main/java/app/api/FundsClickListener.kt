/*
 * Routes each tile of the Funds hub by the action code fixed at construction, either finishing the
 * hub or starting one of the funds screens on top of it.
 */
package app.api

import android.content.Intent
import android.view.View
import mh.matka.screen.DepositeFund
import mh.matka.screen.Funds
import mh.matka.screen.Transactions
import mh.matka.screen.WithdrawFund
import mh.matka.screen.WithdrawRequests

/**
 * Tiles of the Funds hub: 0 back, 1 deposit history, 2 passbook, 3 add money, 4 withdraw
 * requests, 5 withdraw.
 */
class FundsClickListener(
    private val activity: Funds,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()

            1 -> {
                // Transactions reads the static screenType to decide which history it shows, so it
                // is set before startActivity. Codes 1 and 2 open the same screen in deposit or
                // passbook mode.
                Transactions.screenType = "deposit"
                activity.startActivity(Intent(activity.applicationContext, Transactions::class.java))
            }

            2 -> {
                Transactions.screenType = "passbook"
                activity.startActivity(Intent(activity.applicationContext, Transactions::class.java))
            }

            3 -> activity.startActivity(Intent(activity.applicationContext, DepositeFund::class.java))

            4 -> activity.startActivity(Intent(activity.applicationContext, WithdrawRequests::class.java))

            else -> activity.startActivity(Intent(activity.applicationContext, WithdrawFund::class.java))
        }
    }
}
