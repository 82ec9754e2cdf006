/*
 * Fills a history screen's list from a JSON answer and closes its loading dialog. Each secondary
 * constructor takes the AppUtils, the row list and the adapter from one screen type and fixes the
 * code, so the screen only passes itself and its dialog. Transactions uses one constructor for two
 * lists: mode 0 gives code 7 and mode 1 gives code 8. The same object fills both the answer and
 * the error slot of a request, and both paths dismiss the dialog first.
 */
package app.bet

import androidx.recyclerview.widget.RecyclerView
import app.util.notify.AppUtils
import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import mh.matka.galidisawar.GalidisawarWinHistoryActivity
import mh.matka.screen.BidHistory
import mh.matka.screen.Transactions
import mh.matka.screen.WithdrawRequests
import mh.matka.starline.StarWinActivity
import mh.matka.starline.StarlineBidHistoryActivity
import model.BidHistoryItem
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of a history list: every entry of "result" becomes a row of the screen's list. code is the
 * HistoryRequest mode (0 Gali Desawar bids, 1 Gali Desawar wins, 2 get_bid_history, 4 starline wins,
 * 5 starline bids), 6 the withdraw requests, 7 the passbook, 8 the deposit history. The rows of 2
 * become BidHistoryItems, the others stay JSON objects.
 */
class ResponseListener(
    private val dialog: LoadingDialog,
    private val cmn: AppUtils,
    private val rows: ArrayList<Any>,
    private val adapter: RecyclerView.Adapter<*>,
    private val code: Int
) : Response.Listener<String>, Response.ErrorListener {

    constructor(dialog: LoadingDialog, activity: GalidisawarBidHistoryActivity) :
        this(dialog, activity.cmn, activity.bids, activity.adapter, 0)

    constructor(dialog: LoadingDialog, activity: GalidisawarWinHistoryActivity) :
        this(dialog, activity.cmn, activity.items, activity.adapter, 1)

    constructor(dialog: LoadingDialog, activity: BidHistory) :
        this(dialog, activity.cmn, activity.items, activity.adapter, 2)

    constructor(dialog: LoadingDialog, activity: StarWinActivity) :
        this(dialog, activity.cmn, activity.items, activity.adapter, 4)

    constructor(dialog: LoadingDialog, activity: StarlineBidHistoryActivity) :
        this(dialog, activity.cmn, activity.items, activity.adapter, 5)

    constructor(dialog: LoadingDialog, activity: WithdrawRequests) :
        this(dialog, activity.cmn, activity.items, activity.adapter, 6)

    /** mode 0 the passbook, 1 the deposit history. */
    constructor(dialog: LoadingDialog, activity: Transactions, mode: Int) :
        this(dialog, activity.cmn, activity.transactionList, activity.adapter, 7 + mode)

    override fun onResponse(response: String) {
        dialog.dismiss()
        // The raw body is logged before parsing, so a malformed answer still shows in the log.
        cmn.logError(response)
        try {
            // A missing or non-array result gives null, which the loop treats as zero entries, so
            // the !! below is reached only when result is set.
            val result = JSONObject(response).optJSONArray("result")
            for (index in 0 until (result?.length() ?: 0)) {
                // Entries that are not objects are skipped instead of failing the whole list.
                val row = result!!.optJSONObject(index) ?: continue
                when (code) {
                    // Only get_bid_history rows are copied into a BidHistoryItem; optString turns
                    // each missing key into an empty string.
                    2 -> {
                        val item = BidHistoryItem()
                        item.gameName = row.optString("game_name")
                        item.gameType = row.optString("game_type")
                        item.session = row.optString("session")
                        item.openPana = row.optString("open_pana")
                        item.openDigit = row.optString("open_digit")
                        item.closeDigit = row.optString("close_digit")
                        item.closePana = row.optString("close_pana")
                        item.pointsAction = row.optString("points_action")
                        item.date = row.optString("date")
                        rows.add(item)
                    }
                    else -> rows.add(row)
                }
            }
        } catch (e: JSONException) {
            // Of the calls above, only the JSONObject constructor can throw, so an unparsable body
            // adds no rows.
            e.printStackTrace()
        }
        // The check covers the whole list, so rows kept from an earlier load stop the toast.
        if (rows.isEmpty()) {
            cmn.showToast("No data found")
        }
        // A full refresh, because any number of rows may have been appended at once.
        adapter.notifyDataSetChanged()
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        dialog.dismiss()
        cmn.showToast("Check your internet connection")
    }
}
