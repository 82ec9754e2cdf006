package app.bets

import adapters.BidHistoryAdapter
import android.content.Context

/**
 * Rows of the main market winning history (RequestCallback code 5 fills the list).
 */
class WinningHistoryAdapter(items: ArrayList<Any>, context: Context, format: (Any) -> CharSequence) :
    BidHistoryAdapter(items, context, format)
