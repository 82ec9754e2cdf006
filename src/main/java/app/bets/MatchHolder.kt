/*
 * Caches the text views and four row containers of one list row, looking each up once in the
 * constructor so an adapter can bind recycled rows cheaply.
 */
package app.bets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class MatchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val title       : TextView  = itemView.findViewById(R.id.title)
     val subtitle    : TextView  = itemView.findViewById(R.id.subtitle)
     val time        : TextView  = itemView.findViewById(R.id.time)
     val amount      : TextView  = itemView.findViewById(R.id.amount)
     val amountLabel: TextView  = itemView.findViewById(R.id.amount_label)
     val odds        : TextView  = itemView.findViewById(R.id.odds)
     val oddsLabel  : TextView  = itemView.findViewById(R.id.odds_label)
     /**
      * result reads the bet_result id and label reads the label id; each lookup, like the rest,
      * throws at construction if the layout lacks that id.
      */
     val result     : TextView  = itemView.findViewById(R.id.bet_result)
     val label      : TextView  = itemView.findViewById(R.id.label)
     /**
      * The four row containers are kept as LinearLayout, so the layout must use that type for
      * these ids, or the cast fails when the holder is created.
      */
     val rowOne     : LinearLayout  = itemView.findViewById(R.id.rowOne)
    val rowTwo     : LinearLayout  = itemView.findViewById(R.id.rowTwo)
    val rowThree   : LinearLayout  = itemView.findViewById(R.id.rowThree)
    val rowFour     : LinearLayout  = itemView.findViewById(R.id.rowFour)
}
