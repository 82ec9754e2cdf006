/*
 * Caches the views of one game row for GameListAdapter, which inflates the row and fills these
 * fields on each bind.
 */
package app.bets

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class GameHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       /**
        * On each bind GameListAdapter writes the title, subtitle, time, icon and footer, sets a
        * click listener on container, and hides badge.
        */
       val title    : TextView = itemView.findViewById<TextView>(R.id.game_title)
     val subtitle : TextView = itemView.findViewById<TextView>(R.id.game_subtitle)
     val time     : TextView = itemView.findViewById<TextView>(R.id.game_time)
     val icon     : ImageView = itemView.findViewById<ImageView>(R.id.icon)
     val container  : LinearLayout = itemView.findViewById(R.id.game_container)
     val footer   : TextView = itemView.findViewById(R.id.footer)
     val badge   : TextView = itemView.findViewById(R.id.badge)
}
