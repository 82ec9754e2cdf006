/*
 * Shows a list of bets as number tiles and narrows it with several filters. Every filter scans
 * allBets, stores the matches in visibleBets, tells the callback whether the result is empty and
 * then calls notifyDataSetChanged, so getItemCount and onBindViewHolder read the latest result.
 * allBets itself is never changed here, so filters applied one after another replace each other
 * rather than stack, and resetFilter brings back the full list.
 */
package app.bets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.ItemBetBinding
import models.BetItem
import collectionutils.ListUtils
import callbacks.EmptyResultCallback
import textutils.StringHelper
import textutils.StringUtils
import mh.matka.R

class BetFilterAdapter(
    val context: Context,
    val allBets: ArrayList<BetItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as the same list object as allBets; the first filter or reset replaces it with a
     * ListUtils.copyOf result.
     */
    var visibleBets: List<BetItem> = allBets

    fun resetFilter() {
        visibleBets = ListUtils.copyOf(allBets)
        notifyDataSetChanged()
    }

    /**
     * The length check guards only the prefix test; the suffix test matches any length. With digit
     * "5", "57" matches by prefix, "75" by suffix, and a one-character "5" by suffix alone.
     */
    fun filterByPrefixOrSuffix(digit: String, callback: EmptyResultCallback) {
        val tempBets = mutableListOf<BetItem>()
        for (bet in allBets) {
            if ((bet.number.length >= 2 && StringUtils.startsWith(bet.number, digit)) ||
                bet.number.endsWith(digit)
            ) {
                tempBets.add(bet)
            }
        }
        visibleBets = ListUtils.copyOf(tempBets)
        // The callback runs before notifyDataSetChanged and receives true when nothing matched.
        callback.invoke(visibleBets.isEmpty())
        notifyDataSetChanged()
    }

    /**
     * Keeps three-character, all-digit numbers whose digit sum ends in sum. For "479", 4+7+9 = 20
     * and 20 % 10 = 0, so it shows for sum 0; a sum outside 0..9 matches nothing.
     */
    fun filterByDigitSum(sum: Int, callback: EmptyResultCallback) {
        val tempBets = mutableListOf<BetItem>()
        for (bet in allBets) {
            if (bet.number.length == 3 && bet.number.all { it.isDigit() }) {
                var digitSum = 0
                for (digit in bet.number) {
                    digitSum += digit.toString().toInt()
                }
                if (digitSum % 10 == sum) tempBets.add(bet)
            }
        }
        visibleBets = ListUtils.copyOf(tempBets)
        callback.invoke(visibleBets.isEmpty())
        notifyDataSetChanged()
    }

    /**
     * Same prefix-or-suffix match, but here any non-empty number may also match by prefix.
     */
    fun filterByPrefixOrSuffixNonEmpty(digit: String, callback: EmptyResultCallback) {
        val tempBets = mutableListOf<BetItem>()
        for (bet in allBets) {
            if (bet.number.length >= 1 && (StringUtils.startsWith(bet.number, digit) || bet.number.endsWith(
                    digit
                ))
            ) {
                tempBets.add(bet)
            }
        }
        visibleBets = ListUtils.copyOf(tempBets)
        callback.invoke(visibleBets.isEmpty())
        notifyDataSetChanged()
    }

    /**
     * Keeps bets sharing at least two distinct characters with numberString. With "123", bet "312"
     * shares three and stays, while "115" shares only "1" and is dropped.
     */
    fun filterByCommonDigits(numberString: String, callback: EmptyResultCallback) {
        val clickedDigits = StringHelper.toCharSet(numberString)
        val tempBets = mutableListOf<BetItem>()
        for (bet in allBets) {
            val betDigits = StringHelper.toCharSet(bet.number)
            // The copy leaves betDigits untouched while retainAll cuts it down to the characters
            // also in clickedDigits.
            val commonDigits = LinkedHashSet(betDigits).apply { retainAll(clickedDigits) }
            if (commonDigits.size >= 2) tempBets.add(bet)
        }
        visibleBets = ListUtils.copyOf(tempBets)
        callback.invoke(visibleBets.isEmpty())
        notifyDataSetChanged()
    }

    fun filterByFirstLetters(numberString: String, callback: EmptyResultCallback) {
        // Input other than exactly two characters reports an empty result but leaves visibleBets
        // and the shown list as they were.
        if (numberString.length != 2) {
            callback.invoke(true)
            return
        }
        val first = numberString[0]
        val second = numberString[1]
        val tempBets = mutableListOf<BetItem>()
        for (bet in allBets) {
            // A bet of two or more characters matches if it starts or ends with either input
            // character.
            if (bet.number.length >= 2 && (bet.number.startsWith(
                    first
                ) || StringHelper.endsWithChar(
                    bet.number,
                    first
                ) || bet.number.startsWith(
                    second
                ) || StringHelper.endsWithChar(bet.number, second))
            ) {
                tempBets.add(bet)
            }
        }
        visibleBets = ListUtils.copyOf(tempBets)
        callback.invoke(visibleBets.isEmpty())
        notifyDataSetChanged()
    }

    /**
     * Only "Odd" and "Even" filter; any other type shows everything. Each number must parse with
     * toInt, and no callback is called here.
     */
    fun filterByParity(type: String) {
        val filteredBets = when (type) {
            "Odd" -> ListUtils.copyOf(allBets.filter { it.number.toInt() % 2 != 0 })
            "Even" -> ListUtils.copyOf(allBets.filter { it.number.toInt() % 2 == 0 })
            else -> ListUtils.copyOf(allBets)
        }
        visibleBets = filteredBets
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bet, parent, false)
        // A layout without bet_number fails here at once, with its resource name, rather than
        // later during binding.
        val numberView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.bet_number)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.bet_number)
            )
        val binding = ItemBetBinding(2, view as ConstraintLayout, numberView)
        return BetListViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BetListViewHolder
        val item = visibleBets[position]
        val numberView = holder.binding.childView as AppCompatTextView
        numberView.text = item.number
        val adapter = holder.adapter
        // Selected items are highlighted
        if (item.isSelected) {
            numberView.setBackgroundResource(R.drawable.bg_bet_selected)
            numberView.setTextColor(ContextCompat.getColor(adapter.context, android.R.color.white))
        } else {
            numberView.setBackgroundResource(R.drawable.bg_bet_unselected)
            numberView.setTextColor(ContextCompat.getColor(adapter.context, android.R.color.black))
        }
        // The listener gets this item, this adapter and the position the holder was bound at.
        numberView.setOnClickListener(BetItemClickListener(item, adapter, position))
    }

    override fun getItemCount(): Int = visibleBets.size
}
