package app.api

import mh.matka.screen.SingleBet
import org.json.JSONObject

/**
 * Answer of set_bid_new for SingleBet, on the main thread: 0 (success "1") clears the placed bids
 * and reloads the wallet; 1 keeps them. Both show the server's message.
 */
class SingleBetResultRunnable(
    private val activity: SingleBet,
    private val result: JSONObject,
    private val code: Int
) : Runnable {
    override fun run() {
        val message = result.optJSONObject("data")?.optString("msg").orEmpty()
        when (code) {
            0 -> {
                activity.bidList.clear()
                activity.refreshBids()
                activity.loadWallet()
                activity.cmn.showToast(message.ifEmpty { "Bid placed" })
            }
            else -> activity.cmn.showToast(message.ifEmpty { "Bid failed" })
        }
    }
}
