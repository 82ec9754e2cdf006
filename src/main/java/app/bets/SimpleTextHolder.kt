/*
 * Wraps a single-text row, caching its one text view for the adapter that binds it.
 */
package app.bets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class SimpleTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val label   : TextView = itemView.findViewById(R.id.text)
}
