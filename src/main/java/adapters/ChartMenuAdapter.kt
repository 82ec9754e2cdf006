/*
 * Lists market names, one TextView per entry of items, and hands a tapped name to the shared
 * AppUtils callback, which opens that market's chart.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.notify.AppUtils
import mh.matka.R

/**
 * ChartMenu's markets; a tap opens the market's chart through callback (AppUtils kind 8).
 */
class ChartMenuAdapter(
    private val items: ArrayList<Any>,
    private val context: Context,
    private val callback: AppUtils
) : RecyclerView.Adapter<ChartMenuAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_chart_menu, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * Any item type works, because its toString is both the shown label and the name passed to
         * openChart.
         */
        val name = items[position].toString()
        holder.text.text = name
        /**
         * The listener is set again on every bind, so a recycled row opens the name it now shows.
         */
        holder.text.setOnClickListener { callback.openChart(name) }
    }

    override fun getItemCount() = items.size
}
