/*
 * Caches the text views of one result row so an adapter can fill them without repeated lookups.
 */
package app.bets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class ResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     /**
      * title is bound to the status id and time to info, so these field names do not follow the
      * layout ids.
      */
     val title       : TextView  = itemView.findViewById(R.id.status)
     val subtitle    : TextView  = itemView.findViewById(R.id.result_subtitle)
     val score       : TextView  = itemView.findViewById(R.id.score)
     val time        : TextView  = itemView.findViewById(R.id.info)
     val date        : TextView  = itemView.findViewById(R.id.date)
     val team        : TextView  = itemView.findViewById(R.id.team)
     val highlight   : TextView  = itemView.findViewById(R.id.highlight)
}
