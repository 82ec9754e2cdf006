/*
 * Shows each market as a list row whose look and tap behaviour depend on a computed state.
 * onBindViewHolder asks getMarketState, which checks a shared-preference switch, the item's
 * marketStatus, a preference start time and the item's close time, with every time string going
 * through parseTime. Closed rows open a details dialog when tapped. Running rows animate their
 * subtitle and let the icon open GameTypes through ItemClickListener, while the arrow icon opens
 * GameTypes in every state.
 */
package app.bets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.BetItem
import mh.matka.R
import mh.matka.screen.GameTypes
import android.net.Uri
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

class BettingTimeAdapter(
    private val itemList: ArrayList<BetItem>,
    private val context: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onBindViewHolder picks the row's subtitle, icon and click targets from this value; both
     * closed states look alike apart from the subtitle text.
     */
    private enum class MarketState {
        CLOSED_GLOBAL,
        CLOSED_TIME,
        RUNNING
    }

    companion object {

        /**
         * Normalises spacing and case before parsing, so "  7:30   pm" becomes "7:30 PM" and
         * parses as 19:30.
         */
        private fun parseTime(time: String): LocalTime {
            val cleaned = time.trim()
                .replace(Regex("\\s+"), " ")
                .uppercase(Locale.ENGLISH)

            // Text without a meridiem is read as morning, so "9:15" becomes "9:15 AM" and parses
            // as 09:15.
            val finalTime = if (!cleaned.contains("AM") && !cleaned.contains("PM")) {
                "$cleaned AM"
            } else {
                cleaned
            }

            return try {
                LocalTime.parse(
                    finalTime,
                    DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
                )
            } catch (e: DateTimeParseException) {
                // Any unparsable text falls back to 05:00. With the default start time, a bad
                // close time therefore leaves the market closed all day.
                LocalTime.of(5, 0)
            }
        }
    }
    /**
     * Checks run in a fixed order and the first match wins: the global switch, then the market
     * switch, then the start time, then the close time.
     */
    private fun getMarketState(item: BetItem): MarketState {
        val prefs = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)

        // Global switch from the API
        val globalStatus = prefs.getString("status", "1") ?: "1"
        // The default "1" means a missing preference counts as open.
        if (globalStatus == "0") {
            return MarketState.CLOSED_GLOBAL
        }
        Log.e("TAG", "getMarketState: ${item.marketStatus}")

        // Market level switch
        if (item.marketStatus == "0") {
            return MarketState.CLOSED_GLOBAL
        }

        // Start time check
        val prefs2 = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
        // Without a stored start time, rows stay closed before 05:00.
        val startTimeStr = prefs2.getString("start_time", "5:00 AM")!!
        val startTime = parseTime(startTimeStr)

        val now = LocalTime.now()

        // Before the start time the market is closed
        if (now.isBefore(startTime)) {
            return MarketState.CLOSED_TIME
        }

        // Open / close time check
        val openTime = parseTime(item.openTime)
        // A null close time is treated as 23:59, so only the start time limits such a market.
        val closeTime = parseTime(item.closeTime ?: "11:59 PM")

        // The open time is only logged, not checked
        val isRunning = now.isBefore(closeTime) &&
                item.marketStatus == "1"
        Log.e(
            "TIME_CHECK", """
        Now: $now (${now.hour}:${now.minute})
        Open: $openTime (${openTime.hour}:${openTime.minute}) | ${item.openTime}
        Close: $closeTime (${closeTime.hour}:${closeTime.minute}) | ${item.closeTime}
        Game Status: ${item.marketStatus}
        Is Running: ${now.isAfter(openTime)} && ${now.isBefore(closeTime)} && ${item.marketStatus == "1"}
    """.trimIndent()
        )
        // Any marketStatus other than "1" that passed the "0" check, such as null, ends here as
        // CLOSED_TIME. With status "1" and close "8:30 PM" (20:30), 20:00 gives RUNNING and 20:31
        // gives CLOSED_TIME.
        return if (isRunning) MarketState.RUNNING else MarketState.CLOSED_TIME
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_bet_item, parent, false)
        return BetRowViewHolder(v)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BetRowViewHolder.
        val h = holder as BetRowViewHolder
        val item = itemList[position]
        // Reset previous listeners
        h.itemView.setOnClickListener(null)
        // Holders are reused for other rows, so listeners, the running animation and visibility
        // left by an earlier row are cleared before the state sets them again.
        h.icon.setOnClickListener(null)
        h.subtitle.clearAnimation()

        // --- Reset ---
        h.subtitle.visibility = View.GONE
        h.icon.visibility = View.GONE
        // The arrow opens GameTypes regardless of market state.
        h.arrowIcon.setOnClickListener(ItemClickListener(context, item))

        // The time line reads openPana-openDigit closeDigit-closePana; for example "123", "4",
        // "5", "678" show as "123-45-678".
        h.title.text = item.gamesName
        // --- Date ---
        h.time.text = "${item.openPana}-${item.openDigit}${item.closeDigit}-${item.closePana}"

        // --- Open / Close underlined ---
        fun SpannableString.underline() =
            apply { setSpan(UnderlineSpan(), 0, length, 0) }

        // The underline span covers the whole text, from 0 to its length.
        h.actionText.text = SpannableString(item.openTime).underline()
        h.extraText.text = SpannableString(item.closeTime).underline()

        val state = getMarketState(item)





        // Each state sets the subtitle text, its colour and the icon image; only the closed states
        // make the whole row clickable.
        when (state) {

            // The row tap shows the details dialog, and the lock icon gets no listener.
            MarketState.CLOSED_GLOBAL -> {
                h.itemView.setOnClickListener {
                    showDetailsDialog(R.layout.dialog_bid_middle, item)
                }
                h.subtitle.text = "Weekend Market Closed"
                h.subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                h.subtitle.visibility = View.VISIBLE
                h.icon.visibility = View.VISIBLE
                h.icon.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.lock_ruby)
                )
            }
            MarketState.CLOSED_TIME -> {
                h.itemView.setOnClickListener {

                    showDetailsDialog(R.layout.dialog_bid_middle, item)
                }
                h.subtitle.text = "Betting Is Closed For Today"
                h.subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                h.subtitle.visibility = View.VISIBLE
                h.icon.visibility = View.VISIBLE
                h.icon.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.lock_ruby)
                )
            }

            // Only here does the icon open GameTypes; the row itself stays without a click
            // listener.
            MarketState.RUNNING -> {
                h.subtitle.text = "Batting is running now"
                h.subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                h.subtitle.visibility = View.VISIBLE
                h.subtitle.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.zoom_out)
                )
                h.icon.visibility = View.VISIBLE
                h.icon.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.rightarrow)
                )
                h.icon.setOnClickListener(ItemClickListener(context, item))
            }
        }


    }

    /**
     * Builds a cancelable dialog from the given layout and fills in the name and times.
     */
    private fun showDetailsDialog(layoutRes: Int, item: BetItem) {

        val inflater = LayoutInflater.from(context)
        // No parent is passed because AlertDialog hosts the view.
        val view = inflater.inflate(layoutRes, null)

        val dialogBuilder = AlertDialog.Builder(context).setView(view).setCancelable(true)

        val dialog = dialogBuilder.create()
        // The transparent window lets the layout's own background and shape show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Set title and times dynamically
        view.findViewById<TextView?>(R.id.root_title)?.text = item.gamesName
        // Lookups are nullable, so a layout lacking one of these ids is still shown with the
        // remaining fields filled.
        view.findViewById<TextView?>(R.id.root_time1)?.let {
            it.text = item.openTime
            Log.d("DialogTime", "Open: ${it.text}")
        }
        view.findViewById<TextView?>(R.id.root_time2)?.let {
            it.text = item.closeTime
            Log.d("DialogTime", "Close: ${it.text}")
        }

        // Close button
        view.findViewById<TextView?>(R.id.btnOk)?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}

/**
 * Opens GameTypes with the market's name, open and close times (the extras GameTypes reads) and
 * its status.
 */
class ItemClickListener(private val activity: Activity, private val item: BetItem) :
    View.OnClickListener {
    /**
     * Stays 0 for the primary constructor, which selects the GameTypes path in onClick.
     */
    private var code = 0
    private var number: String? = null

    /** Code 2: the contact dialog's call entry, which dials number. */
    constructor(code: Int, activity: Activity, number: String?) : this(activity, BetItem()) {
        this.code = code
        this.number = number
    }

    override fun onClick(v: View?) {
        // Code 2 only dials; every other code opens GameTypes with the item's data.
        if (code == 2) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)))
            return
        }
        val intent = Intent(
            activity, GameTypes::class.java
        ).apply {
            putExtra("games_name", item.gamesName)
            putExtra("open_time", item.openTime)
            putExtra("close_time", item.closeTime)
            putExtra("marketStatus", item.marketStatus)
            // Started inside apply, after all four extras are set.
            activity.startActivity(this)
        }
    }

}
