/*
 * Shows the screen's list of pending BidItems with a remove button on each row. Removal is handed
 * to the AppUtils given as remover, so this adapter never changes the list itself. The row layout
 * can be swapped, which is why the session view is optional.
 */
package app.bets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.notify.AppUtils
import mh.matka.R
import model.BidItem

/**
 * The pending bids of SingleBet, BetBulkActivity, GalidisawarBidActivity and StarlineAddBidActivity:
 * number, session (where layout has one), points and a remove button, which hands the row to
 * remover.removeBidAt (AppUtils kind 9, 7, 4 or 10).
 */
class BidRowAdapter(
    private val bids: ArrayList<BidItem>,
    private val remover: AppUtils,
    private val layout: Int = R.layout.item_bid
) : RecyclerView.Adapter<BidRowAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.bidNumber)
        /**
         * Null when the chosen layout has no bidSession view; binding then skips it.
         */
        val session: TextView? = view.findViewById(R.id.bidSession)
        val points: TextView = view.findViewById(R.id.bidPoints)
        val remove: View = view.findViewById(R.id.bidDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bid = bids[position]
        holder.number.text = bid.number
        holder.session?.text = bid.session
        holder.points.text = bid.amount
        // The position is read at click time, not bind time, so earlier removals do not shift the
        // click onto the wrong row.
        holder.remove.setOnClickListener { remover.removeBidAt(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = bids.size
}
