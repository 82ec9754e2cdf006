/*
 * Sends each MyBids tile to its history screen by the code fixed at construction, or closes MyBids
 * on 0. Every code above 2 opens Transactions.
 */
package app.api

import android.content.Intent
import android.view.View
import mh.matka.screen.BidHistory
import mh.matka.screen.MyBids
import mh.matka.screen.Transactions
import mh.matka.screen.WinningHistory

/**
 * Taps on MyBids: 0 back, 1 bid history, 2 winning history, 3 passbook.
 */
class MyBidsClickListener(private val activity: MyBids, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            0 -> activity.finish()
            1 -> activity.startActivity(Intent(activity, BidHistory::class.java))
            2 -> activity.startActivity(Intent(activity, WinningHistory::class.java))
            else -> activity.startActivity(Intent(activity, Transactions::class.java))
        }
    }
}
