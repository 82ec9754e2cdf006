/*
 * Shows a list of games in a RecyclerView, with one GameHolder per item, all inflated from a
 * single layout. Each bind fills the title, time range and footer from the GameItem. It then picks
 * an open or closed look for the subtitle and icon, using a status stored in the singlebets shared
 * preferences together with the item's own status. Each row and its container get a
 * GameItemClickListener built from this adapter, the item and a code for the chosen state. The
 * public showDialog pops up a game's name and number.
 */
package app.bets

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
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
import app.game.GameItem
import mh.matka.R
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * items is indexed directly by the bound position and sized by getItemCount, so it must not change
 * without notifying the adapter.
 */
class GameListAdapter(
    private val items: ArrayList<GameItem>,
    private val context: Activity // Pass Activity/Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // === onCreateViewHolder ===
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so that the layout's params resolve against it.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.element_game_single, parent, false)
        return GameHolder(view)
    }

    // === onBindViewHolder ===
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates GameHolder.
        val itemHolder = holder as GameHolder
        // This is the fallback start time when the preference is missing or null.
        val defaultTime = "5:00 AM"
        val context = context
        val icon = itemHolder.icon
        val subtitle = itemHolder.subtitle
        // A recycled holder may still be running the blink from a coming-soon row; clearing it
        // first stops the blink spilling onto another row.
        subtitle.clearAnimation()

            val item = items[position]

            val title = item.name
            itemHolder.title.text = title
            // The container always gets code 0, while the whole row gets 1, 2 or 3 below,
            // depending on the state shown.
            itemHolder.container.setOnClickListener(GameItemClickListener(this, item, 0))
            try {



                val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)

                // Normalises the stored start time, so " 5:00   pm " becomes "5:00 PM". A missing
                // key yields defaultTime.
                val gameTimeString = run {
                    val sharedPrefs = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                    val startTime = sharedPrefs.getString("start_time", defaultTime)

                    startTime?.let {
                        it.trim()
                            .replace("\\s+".toRegex(), " ")
                            .uppercase(Locale.ENGLISH)
                    } ?: defaultTime
                }

                val hasAmPm = gameTimeString.contains("AM") || gameTimeString.contains("PM")



                val sharedPrefs = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                // A stored status of exactly "0" marks every row closed, whatever the item's own
                // status. A missing key gives "", which falls through to the item check, and a
                // null value makes equals return false.
                val onlyBetitStatus = sharedPrefs.getString("status", "")
                if (onlyBetitStatus.equals("0", false)) {
                    val onlyBetitStatus = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                    Log.d("TAG", "status: ${onlyBetitStatus.getString("status", "")}")

                    itemHolder.itemView.setOnClickListener(GameItemClickListener(this, item, 1))
                    subtitle.text = context.getString(R.string.bet_closed_label)
                    subtitle.setTextColor(ContextCompat.getColor(context, R.color.desmos_red))
                    icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_dot))
                } else if (item.status == "1") {
                    subtitle.text = context.getString(R.string.coming_soon)
                    subtitle.setTextColor(ContextCompat.getColor(context, R.color.deep_blue))
                    icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hegame_soon))
                    // The blink is loaded from the row's own context and is stopped again at the
                    // next bind by clearAnimation.
                    val animation = AnimationUtils.loadAnimation(itemHolder.itemView.context, R.anim.blink)
                    subtitle.startAnimation(animation)
                     itemHolder.itemView.setOnClickListener(GameItemClickListener(this, item, 2))
                } else {
                    itemHolder.itemView.setOnClickListener(GameItemClickListener(this, item, 3))
                    subtitle.text = context.getString(R.string.bet_closed_label)
                    subtitle.setTextColor(ContextCompat.getColor(context, R.color.desmos_red))
                    icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_dot))
                }


            } catch (e: DateTimeParseException) {
                // Both catch blocks leave the row in the closed look, so a failure inside the try
                // never leaves the subtitle or icon unset.
                Log.e("TimeError", "Error parsing time: ${e.message}")
                e.printStackTrace()
                subtitle.text = context.getString(R.string.bet_closed_label)
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.desmos_red))
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_dot))
            } catch (e: Exception) {
                Log.e("AppError", "Unexpected error: ${e.message}")
                e.printStackTrace()
                subtitle.text = context.getString(R.string.bet_closed_label)
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.desmos_red))
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_dot))
            }

            val time = item.endTime
            val time1 = item.startTime
            // Shows start then end; for example, start "10:00 AM" and end "11:00 AM" read "10:00
            // AM - 11:00 AM".
            itemHolder.time.text = "$time1 - $time"


            // expandTemplate puts the underlined number where the string resource has its ^1
            // placeholder, and the span survives in the resulting text.
            itemHolder.footer.text = TextUtils.expandTemplate(context.getText(R.string.lucky_number_available),
                SpannableString(item.number).apply {
                    setSpan(UnderlineSpan(), 0, length, 0)
                }
            )
        // The badge is hidden on every bind, so no recycled row ever shows one.
        itemHolder.badge.visibility = View.GONE
        }

    override fun getItemCount(): Int = items.size

    /**
     * Builds and shows a dialog with the game's name and number. A new dialog is created on each
     * call and not kept by the adapter.
     */
    fun showDialog(game: GameItem) {

        val activity = context as Activity
        val dialogBuilder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent because the AlertDialog hosts the view.
        val dialogView = inflater.inflate(R.layout.number_dialog, null)

        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(true)

        val alertDialog = dialogBuilder.create()
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)


        // Initialize dialog views
        val tvQuestion       = dialogView.findViewById<TextView>(R.id.game_title)
        val tvAmount      = dialogView.findViewById<TextView>(R.id.amountText)

        val btnClose         = dialogView.findViewById<TextView>(R.id.close_button)



        // Populate
        tvQuestion.text       = game.name
        tvAmount.text      = game.number




        // The close button dismisses the dialog; setCancelable(true) above also lets a back press
        // close it.
        btnClose.setOnClickListener {
            alertDialog.dismiss()
        }
        // Show
        alertDialog.show()

    }


}
