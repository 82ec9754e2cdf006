package app.bet

import mh.matka.galidisawar.GalidisawarBidActivity
import org.json.JSONObject

/**
 * Answer of galidisawar_set_bid on the main thread: 0 (success "1") clears the placed bids and
 * reloads the wallet; 1 keeps them. Both show the server's message.
 */
class BidResultRunnable(
    private val activity: GalidisawarBidActivity,
    private val result: JSONObject,
    private val code: Int
) : Runnable {
    override fun run() {
        val message = result.optJSONObject("data")?.optString("msg").orEmpty()
        when (code) {
            0 -> {
                activity.clearBids()
                activity.loadWallet()
                activity.cmn.showToast(message.ifEmpty { "Bid placed" })
            }
            else -> activity.cmn.showToast(message.ifEmpty { "Bid failed" })
        }
    }
}
