package app.bets

import adapters.BidHistoryAdapter
import android.content.Context
import mh.matka.R

/**
 * Cells of a result chart grid (starline, Gali Desawar, main market); format gives each item's text.
 */
class ChartAdapter(items: ArrayList<Any>, context: Context, format: (Any) -> CharSequence) :
    BidHistoryAdapter(items, context, format, R.layout.item_chart_cell)
