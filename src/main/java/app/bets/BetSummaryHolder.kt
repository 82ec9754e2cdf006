/*
 * Caches the text views and row containers of one list row so that an adapter binding a recycled
 * row can fill them directly, without repeated view lookups.
 */
package app.bets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class BetSummaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val title       : TextView  = itemView.findViewById(R.id.title)
     val subtitle    : TextView  = itemView.findViewById(R.id.subtitle)
     val time        : TextView  = itemView.findViewById(R.id.time)
     val amount      : TextView  = itemView.findViewById(R.id.amount)
     val odds        : TextView  = itemView.findViewById(R.id.odds)
     val oddsLabel   : TextView  = itemView.findViewById(R.id.odds_label)
     /**
      * The result text is read from the bet_result id, so any layout reused for this row must
      * carry that id as well as the shared ones.
      */
     val result      : TextView  = itemView.findViewById(R.id.bet_result)
     val label      : TextView  = itemView.findViewById(R.id.label)
     val rowOne     : LinearLayout  = itemView.findViewById(R.id.rowOne)
    val rowTwo     : LinearLayout  = itemView.findViewById(R.id.rowTwo)
    val rowThree   : LinearLayout  = itemView.findViewById(R.id.rowThree)
    val rowFour     : LinearLayout  = itemView.findViewById(R.id.rowFour)
    /**
     * Like every field above, this lookup runs in the constructor, so a layout without this id
     * fails when the holder is created rather than at bind time.
     */
    val container  : LinearLayout = itemView.findViewById(R.id.container)
}
