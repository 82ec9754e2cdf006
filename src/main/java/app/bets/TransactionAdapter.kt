/*
 * Renders each history entry as a single TextView. The caller's format supplies the first lines,
 * and one extra field, chosen by screenType, is appended below them.
 */
package app.bets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mh.matka.R
import org.json.JSONObject

/**
 * Rows of the passbook / deposit history. format gives the amount and date; below them a passbook
 * row shows its remark, a deposit history row its status.
 */
class TransactionAdapter(
    private val items: ArrayList<Any>,
    private val context: Context,
    private val format: (Any) -> CharSequence,
    private val screenType: String
) : RecyclerView.Adapter<TransactionAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The row layout's root must itself be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_history_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        /**
         * Items must be JSONObjects. screenType matches passbook ignoring case, so "Passbook"
         * reads remark, while any other type reads status, which is empty when absent.
         */
        val detail = (item as JSONObject).optString(if (screenType.equals("passbook", true)) "remark" else "status")
        holder.text.text = format(item).toString() + "\n" + detail
    }

    override fun getItemCount() = items.size
}
