package app.bets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R

/**
 * Rows of the Gali Desawar bid and win histories; format gives each item's text.
 */
class BidAdapter(
    private val items: ArrayList<Any>,
    private val context: Context,
    private val format: (Any) -> CharSequence
) : RecyclerView.Adapter<BidAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_history_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = format(items[position])
    }

    override fun getItemCount() = items.size
}
