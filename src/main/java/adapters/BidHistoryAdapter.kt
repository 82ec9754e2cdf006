/*
 * Shows each item as one text row or chart cell. The adapter inflates the given layout as a bare
 * TextView, and the caller's format function turns the item into its text, so one class serves
 * every list whose rows differ only in wording.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

/**
 * Rows of a history list (bids, wins, withdraw requests), or with layout item_chart_cell the cells
 * of a result chart; format gives each item's text.
 */
open class BidHistoryAdapter(
    private val items: ArrayList<Any>,
    private val context: Context,
    private val format: (Any) -> CharSequence,
    private val layout: Int = R.layout.item_history_row
) : RecyclerView.Adapter<BidHistoryAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The layout's root view must itself be a TextView, or this cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(layout, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = format(items[position])
    }

    override fun getItemCount() = items.size
}
