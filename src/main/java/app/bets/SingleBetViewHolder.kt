/*
 * Caches the views of an item_single_bet row for SingleBetAdapter; container is the item_action
 * view typed as LinearLayout, and a missing id throws when the holder is created.
 */
package app.bets

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class SingleBetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.item_title)
    val subtitle: TextView = view.findViewById(R.id.item_subtitle)
    val time: TextView = view.findViewById(R.id.item_time)
    val icon: ImageView = view.findViewById(R.id.item_icon)
    val container: LinearLayout = view.findViewById(R.id.item_action)
    val actionText: TextView = view.findViewById(R.id.action_text)
    val extraText: TextView = view.findViewById(R.id.extra_text)
}
