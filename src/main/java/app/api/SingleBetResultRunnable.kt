/*
 * Applies a bid reply on the screen that placed it. Each public constructor reduces its screen to
 * three pieces: the AppUtils, a clear action and a wallet reload. That way run works the same for
 * whichever screen it serves.
 */
package app.api

import app.util.notify.AppUtils
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.screen.BetBulkActivity
import mh.matka.screen.SingleBet
import org.json.JSONObject

/**
 * Answer of set_bid_new (SingleBet, BetBulkActivity) or galidisawar_set_bid, on the main thread:
 * 0 (success "1") clears the placed bids and reloads the wallet; 1 keeps them. Both show the
 * server's message.
 */
class SingleBetResultRunnable private constructor(
    private val cmn: AppUtils,
    private val clear: () -> Unit,
    private val reload: () -> Unit,
    private val result: JSONObject,
    private val code: Int
) : Runnable {

    constructor(activity: SingleBet, result: JSONObject, code: Int) :
        this(activity.cmn, { activity.bidList.clear(); activity.refreshBids() }, activity::loadWallet, result, code)

    constructor(activity: BetBulkActivity, result: JSONObject, code: Int) :
        this(activity.cmn, activity::clearBids, activity::loadWallet, result, code)

    constructor(activity: GalidisawarBidActivity, result: JSONObject, code: Int) :
        this(activity.cmn, activity::clearBids, activity::loadWallet, result, code)

    override fun run() {
        val message = result.optJSONObject("data")?.optString("msg").orEmpty()
        when (code) {
            0 -> {
                // Only code 0 clears; code 1 leaves the bids in place so the user can send them
                // again.
                clear()
                reload()
                cmn.showToast(message.ifEmpty { "Bid placed" })
            }
            else -> cmn.showToast(message.ifEmpty { "Bid failed" })
        }
    }
}
