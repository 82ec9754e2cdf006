/*
 * Shows past Dragon Tiger rounds as small coloured squares in a RecyclerView. Owners change items
 * directly and must then notify the adapter. Each bound square shows the outcome's letter and
 * carries both card labels as its content description.
 */
package history

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.utils.GameResult

/**
 * The last rounds in a row, newest first: the winning side's letter on its colour.
 */
class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.Holder>() {

    /**
     * Rows are read in list order, so callers keep the newest round at index 0.
     */
    val items = mutableListOf<GameHistoryEntry>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Converts 40 dp to pixels: at density 2.0 the square is 80 px wide and tall.
        val size = (40 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context)
        // The 4-pixel margins are raw pixels, not scaled by density.
        text.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(4, 4, 4, 4) }
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.WHITE)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = items[position]
        // The when covers every GameOutcome, so a new outcome will not compile until it is given a
        // label and a colour here.
        val (label, colour) = when (entry.outcome) {
            GameResult.GameOutcome.DRAGON -> "D" to Color.RED
            GameResult.GameOutcome.TIGER -> "T" to Color.BLUE
            GameResult.GameOutcome.TIE -> "Tie" to Color.GRAY
        }
        holder.text.text = label
        holder.text.setBackgroundColor(colour)
        holder.text.contentDescription = "${entry.dragonCard.getLabel()} ${entry.tigerCard.getLabel()}"
    }

    override fun getItemCount(): Int = items.size
}
