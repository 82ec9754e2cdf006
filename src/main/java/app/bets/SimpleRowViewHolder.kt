/*
 * Keeps a simple row's icon and three text views, found once by id; a missing id throws during
 * construction.
 */
package app.bets

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

class SimpleRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val iconView: ImageView = view.findViewById(R.id.myImageView)
    val titleView: TextView = view.findViewById(R.id.tv)
    val subtitleView: TextView = view.findViewById(R.id.v)
    val timeView: TextView = view.findViewById(R.id.times)
}
