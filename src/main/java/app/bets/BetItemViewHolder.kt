/*
 * Looks up a bet row's text views and its left and right panels once, when the holder is built, so
 * binding code can set them without searching the view tree again.
 */
package app.bets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class BetItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.bet_item_title)
    val subtitle: TextView = view.findViewById(R.id.bet_item_subtitle)
    val time: TextView = view.findViewById(R.id.bet_item_time)
    val odds: TextView = view.findViewById(R.id.bet_item_odds)
    val status: TextView = view.findViewById(R.id.result_status)
    val label: TextView = view.findViewById(R.id.bet_item_label)
    val leftPanel: LinearLayout = view.findViewById(R.id.bet_item_left_panel)
    val rightPanel: LinearLayout = view.findViewById(R.id.right_panel)
}
