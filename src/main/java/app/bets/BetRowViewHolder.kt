/*
 * Finds a row's title, time, icon and action views once per holder; each findViewById result goes
 * into a non-null property, so a layout missing any of these ids fails at construction.
 */
package app.bets

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class BetRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.item_title)
    val subtitle: TextView = view.findViewById(R.id.item_subtitle)
    val time: TextView = view.findViewById(R.id.item_time)
    val icon: ImageView = view.findViewById(R.id.item_icon)
    val arrowIcon: ImageView = view.findViewById(R.id.item_action)
    val actionText: TextView = view.findViewById(R.id.action_text)
    val extraText: TextView = view.findViewById(R.id.extra_text)
}
