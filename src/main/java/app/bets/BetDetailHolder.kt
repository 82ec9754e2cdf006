/*
 * Holds the views of one list row. They are found once, when the holder is built, so binding a
 * recycled row only sets text and visibility instead of searching the view tree again. An adapter
 * inflates the row, wraps it here and then writes to these fields.
 */
package app.bets

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class BetDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     /**
      * Every id must exist in the inflated layout. A missing one gives null, and assigning that to
      * these non-null properties throws while the holder is being constructed.
      */
     val title      : TextView  = itemView.findViewById(R.id.title)
     val subtitle   : TextView  = itemView.findViewById(R.id.subtitle)
     val container  : LinearLayout = itemView.findViewById(R.id.container)
     val amount     : TextView  = itemView.findViewById(R.id.amount)
     val amountLabel: TextView  = itemView.findViewById(R.id.amount_label)
     val odds       : TextView  = itemView.findViewById(R.id.odds)
     val oddsLabel  : TextView  = itemView.findViewById(R.id.odds_label)
     val status     : TextView  = itemView.findViewById(R.id.status)
     val label      : TextView  = itemView.findViewById(R.id.label)
     val value      : TextView  = itemView.findViewById(R.id.value)
     val time       : TextView  = itemView.findViewById(R.id.time)
     val rowOne     : LinearLayout  = itemView.findViewById(R.id.rowOne)
    val rowTwo     : LinearLayout  = itemView.findViewById(R.id.rowTwo)
    val rowThree   : LinearLayout  = itemView.findViewById(R.id.rowThree)
    val rowFour     : LinearLayout  = itemView.findViewById(R.id.rowFour)
}
