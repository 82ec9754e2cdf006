/*
 * Lists language names as cards. At most one card is selected and drawn with a light blue colour
 * and a check background, while the rest stay white. selectedPosition starts at
 * RecyclerView.NO_POSITION, which is -1 and matches no row, so nothing is highlighted until a tap
 * or a caller sets it. Tapping a card stores its position and redraws every row, so the old
 * highlight clears.
 */
package app.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

internal class LanguageAdapter(
    private val languages: List<out CharSequence>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Index currently selected
    var selectedPosition: Int = RecyclerView.NO_POSITION // no default selection
    private val sentinel = emptyList<CharSequence>()
    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.element_language, parent, false)
        return LanguageHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = languages[position]
        val vh = holder as LanguageHolder
        vh.label.text = item
        val selected = selectedPosition
        val card = vh.card


        // Both branches set the colour and the drawable, so a recycled card never keeps the other
        // state's look.
        if (selected == position) {
            card.setCardBackgroundColor(
                ContextCompat.getColor(
                    vh.itemView.context,
                    R.color.light_blue
                )
            )
            card.background = ContextCompat.getDrawable(
                vh.itemView.context,
                R.drawable.checkbutton
            )
        } else {
            card.setCardBackgroundColor(
                ContextCompat.getColor(
                    vh.itemView.context,
                    android.R.color.white
                )
            )
            card.background = ContextCompat.getDrawable(
                vh.itemView.context,
                R.drawable.white_shade
            )
        }

        // For example, with row 0 selected, tapping row 2 sets selectedPosition to 2, and the full
        // rebind turns row 0 white and row 2 blue.
        card.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

}
