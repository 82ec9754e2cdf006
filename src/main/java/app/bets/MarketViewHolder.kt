/*
 * Holds a market row's text views and section layouts, found once by id when the holder is
 * created, so binding code can set them directly. Every id must exist in the inflated layout,
 * because a missing view assigned to these non-null properties throws while the holder is being
 * built.
 */
package app.bets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class MarketViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val labelView: TextView = view.findViewById(R.id.label)
    val openTextView: TextView = view.findViewById(R.id.opentext)

    val closeTextView: TextView = view.findViewById(R.id.closetext)
    val statusView: TextView = view.findViewById(R.id.status)
    val bettingView: TextView = view.findViewById(R.id.batting)

    val resultView: TextView = view.findViewById(R.id.result)
    val amountView: TextView = view.findViewById(R.id.amount)

    val noteView: TextView = view.findViewById(R.id.note)
    val footerView: TextView = view.findViewById(R.id.myFooterText)


    val openLayout: LinearLayout = view.findViewById(R.id.ll_open)

    val closeLayout: LinearLayout = view.findViewById(R.id.ll_close)
    val statusLayout: LinearLayout = view.findViewById(R.id.ll_status)
    val footerLayout: LinearLayout = view.findViewById(R.id.lldays)
}
