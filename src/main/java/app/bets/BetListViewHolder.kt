package app.bets

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBetBinding

/**
 * One number cell of BetFilterAdapter, keeping its binding and the adapter it belongs to.
 */
class BetListViewHolder(val adapter: BetFilterAdapter, val binding: ItemBetBinding) :
    RecyclerView.ViewHolder(binding.root)
