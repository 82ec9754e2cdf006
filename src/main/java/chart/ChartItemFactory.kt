/*
 * Formats one list entry as text, picking the item type from code: 1 expects a RateItem, and any
 * other code a BidHistoryItem.
 */
package chart

import model.BidHistoryItem
import model.RateItem

/**
 * Text of one list entry: code 1 a Gali Desawar chart cell (date over number), 2 a main market bid
 * (get_bid_history), 3 a main market win (get_win_report).
 */
class ChartItemFactory(private val code: Int) : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence {
        if (code == 1) {
            val rate = item as RateItem
            return rate.resultDate + "\n" + rate.openNumber
        }
        val bid = item as BidHistoryItem
        // Empty parts are dropped: open pana 123 and open digit 6, with empty close parts, give
        // 123-6.
        val number = listOf(bid.openPana, bid.openDigit, bid.closeDigit, bid.closePana)
            .filter { it.isNotEmpty() }.joinToString("-")
        val text = bid.gameName + " · " + bid.gameType + " (" + bid.session + ")" +
            "\nNumber: " + number + "   Points: " + bid.pointsAction
        return when (code) {
            // Any code other than 1 and 2 ends with the Won line instead.
            2 -> text + "\n" + bid.date
            else -> text + "\nWon: " + bid.winningPoints
        }
    }
}
