/*
 * Binds each GalidisawarModel to a row with its game name, an open or closed badge, a time range
 * and an underlined digit link, reading settings from the "singlebets" SharedPreferences on every
 * bind. Open rows blink "Play Now" and route row clicks to SingleBetClickListener with 2, while
 * closed rows open showDetailsDialog instead. The inner container always gets
 * SingleBetClickListener with 0, separate from the whole-row listener.
 */
package app.bets

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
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
import formatting.TimeRangeFormatter
import model.GalidisawarModel
import mh.matka.R
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Lists models as open or closed rows. A shared "status" preference of "0" closes every row;
 * otherwise model.marketStatus decides.
 */
class SingleBetAdapter(
    val items: ArrayList<GalidisawarModel>,
    val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * Builds a new cancelable dialog on each call, with a transparent window background, showing
     * the game name and the left and right digits joined as one string.
     */
    fun showDetailsDialog(model: GalidisawarModel) {
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_single_details, null)
        builder.setView(view)
        builder.setCancelable(true)

        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val title = view.findViewById<TextView>(R.id.item_title)
        val subtitle = view.findViewById<TextView>(R.id.re)
        val close = view.findViewById<TextView>(R.id.dialog_close)

        title.text = model.gameName
        subtitle.text = model.leftDigit + model.rightDigit

        close.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SingleBetViewHolder
        val model = items[position]
        val context = activity

        holder.title.text = model.gameName
        // This listener sits on the container view and is set in every case, unlike the itemView
        // listener chosen below.
        holder.container.setOnClickListener(SingleBetClickListener(model, this, 0))

        val icon = holder.icon
        val subtitle = holder.subtitle
        // Recycled holders may still be blinking from an earlier open row, so the animation is
        // cleared before the status is decided.
        subtitle.clearAnimation()

        try {
            // The formatter is built but not used
            DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)

            // A missing key falls back to "5:00 AM"; spaces are trimmed and collapsed and the text
            // upper-cased, so " 5:00  am " becomes "5:00 AM".
            val startTimeRaw = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE).getString("start_time", "5:00 AM")
                ?.trim()
                ?.replace("\\s+".toRegex(), " ") // remove multiple spaces
                ?.uppercase(Locale.ENGLISH)      // normalize to uppercase
                ?: "5:00 AM"

            // The suffix check does not affect the result
            if (!startTimeRaw.endsWith("AM")) {
                startTimeRaw.endsWith("PM")
            }



            // A missing status reads as an empty string, which does not equal "0", so the decision
            // passes to model.marketStatus.
            val prefs = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
            val status = prefs.getString("status", "")

            // This case-sensitive match on "0" is checked before model.marketStatus, so it overrides
            // every row.
            if (status.equals("0", false)) {
                val prefs: SharedPreferences = context.getSharedPreferences("singlebets", Context.MODE_PRIVATE)



                Log.d("TAG", "status: " + prefs.getString("status", ""))

                // Closed rows replace any earlier itemView listener with one that opens the
                // details dialog.
                holder.itemView.setOnClickListener {

                    showDetailsDialog(model)


                }


                subtitle.text = "Closed"
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.red))
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.cicrle_red
                    )
                )
            } else if (model.marketStatus == "1") {
                // Reached only when model.marketStatus is exactly "1". Any other value falls to the
                // closed branch.
                subtitle.text = "Play Now"
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.green))
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.circle_green
                    )
                )

                // The blink keeps running until a later bind of this holder clears it.
                val anim = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.blink)
                subtitle.startAnimation(anim)

                // Only open rows hand itemView clicks to SingleBetClickListener, with 2 where the
                // container uses 0.
                holder.itemView.setOnClickListener(SingleBetClickListener(model, this, 2))
            } else {

                holder.itemView.setOnClickListener {
                    showDetailsDialog(model)
                }

                subtitle.text = "Closed"
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.red))
                icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.cicrle_red
                    )
                )
            }

        } catch (e: DateTimeParseException) {
            // Whatever was set before the exception, the row ends showing "Closed" in red with the
            // red icon.
            Log.e("TimeError", "Error parsing time: ${e.message}")
            e.printStackTrace()

            // Fall back to the closed state
            subtitle.text = "Closed"
            subtitle.setTextColor(ContextCompat.getColor(context, R.color.red))
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.cicrle_red
                )
            )
        } catch (e: Exception) {
            // Handle any other exceptions
            Log.e("AppError", "Unexpected error: ${e.message}")
            e.printStackTrace()

            subtitle.text = "Closed"
            subtitle.setTextColor(ContextCompat.getColor(context, R.color.red))
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.cicrle_red
                )
            )
        }





        // The range uses the stored start_time string as read, defaulting to "5:00 AM", together
        // with the model's closeTime.
        holder.time.text = TimeRangeFormatter.formatTimeRange(context.getSharedPreferences("singlebets", Context.MODE_PRIVATE).getString("start_time", "5:00 AM"), model.closeTime)


        // The underline covers the whole joined digit string.
        val spannableSubtitle = SpannableString(model.leftDigit + model.rightDigit)
        spannableSubtitle.setSpan(
            UnderlineSpan(), 0, spannableSubtitle.length, 0
        )
        // expandTemplate puts the underlined digits in place of ^1 in the play_game string and
        // keeps the span.
        holder.actionText.text = TextUtils.expandTemplate(context.getText(R.string.play_game), spannableSubtitle)

        holder.extraText.visibility = View.GONE
    }


    /**
     * Every row uses item_single_bet with SingleBetViewHolder, matching the cast in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_single_bet, parent, false)
        return SingleBetViewHolder(view)
    }
}
