/*
 * Caches the four text views of one odds row for the adapter that binds it.
 */
package app.bets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class OddsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val title   : TextView = itemView.findViewById(R.id.odds_title)
     val value   : TextView = itemView.findViewById(R.id.odds_value)
     val label   : TextView = itemView.findViewById(R.id.odds_caption)
     /**
      * amount is read from the info id.
      */
     val amount   : TextView = itemView.findViewById(R.id.info)
}
