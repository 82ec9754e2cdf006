/*
 * Handles the Gali Disawar replies in one class. Level 0 turns the "result" array into a card of
 * rate rows; any other level refills the activity's game list and refreshes its adapter. The same
 * object serves as both success and error listener. Both success paths expect a JSON object whose
 * "result" key holds an array of objects.
 */
package app.bet

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import mh.matka.galidisawar.GalidisawarActivity
import model.GalidisawarModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.R

class GalidisawarResponseListener(activity: GalidisawarActivity, level: Int) : Response.Listener<String>, Response.ErrorListener {
    val activity: GalidisawarActivity
    val level: Int

    init {
        this.activity = activity
        this.level = level
    }

    /**
     * The level does not change the outcome: every failure prints the stack trace and shows the
     * same short toast.
     */
    override fun onErrorResponse(error: VolleyError) {
        when (level) {
            1 -> {
                error.printStackTrace()
                Toast.makeText(this.activity, "Check your internet connection", Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {
                error.printStackTrace()
                Toast.makeText(this.activity, "Check your internet connection", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * response must be non-null, because the casts to String below throw on null.
     */
    override fun onResponse(response: String?) {
        when (level) {
            0 -> {
                val result = response as String
                try {
                    // A missing or non-array "result" becomes an empty array, so the card shows
                    // only its title.
                    val array = JSONObject(result).optJSONArray("result") ?: JSONArray()
                    // Old content is removed first, so a repeated reply replaces the card instead
                    // of stacking a second one.
                    activity.contentLayout.removeAllViews()
                    val card = CardView(activity)
                    card.radius = 20.0f
                    card.cardElevation = 8.0f
                    card.setCardBackgroundColor(Color.parseColor("#F9A825"))
                    card.useCompatPadding = true
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The 24 px bottom margin spaces this card from anything added after it.
                    params.setMargins(0, 0, 0, 24)
                    card.layoutParams = params
                    val layout = LinearLayout(activity)
                    layout.orientation = LinearLayout.VERTICAL
                    layout.setPadding(24, 24, 24, 24)
                    val title = TextView(activity)
                    title.text = "Gali Desawar"
                    title.textSize = 20.0f
                    title.setTextColor(Color.BLACK)
                    title.typeface = Typeface.DEFAULT_BOLD
                    title.gravity = Gravity.CENTER
                    layout.addView(title)
                    // A non-object entry makes getJSONObject throw. The cleared layout then stays
                    // empty, because the card is attached only after the loop finishes.
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        val type = item.optString("type")
                        val minValue = item.optString("min_value")
                        val maxValue = item.optString("max_value")
                        // one rate row: game type and its min-max range
                        val row = LayoutInflater.from(activity).inflate(R.layout.item_galidisawar_rate, layout, false)
                        val typeText = row.findViewById<TextView>(R.id.rateType)
                        val rangeText = row.findViewById<TextView>(R.id.winning_amount)
                        typeText.text = type
                        // Missing keys read as empty strings: min 10 and max 100 show "10-100",
                        // and both missing show "-".
                        rangeText.text = "$minValue-$maxValue"
                        layout.addView(row)
                    }
                    card.addView(layout)
                    activity.contentLayout.addView(card)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this.activity, "Parsing error", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            else -> {
                val result = response as String
                val array: JSONArray
                try {
                    // A reply that is not a JSON object shows the toast and returns before the
                    // game list is touched.
                    array = JSONObject(result).optJSONArray("result") ?: JSONArray()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this.activity, "Parsing error", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                // This holds the activity's own list, not a copy, so the edits below change what
                // the activity holds.
                val gamesNamesList: MutableList<GalidisawarModel> = activity.games
                try {
                    // The list is cleared before refilling. A bad entry mid-loop leaves it partly
                    // filled and skips notifyDataSetChanged.
                    gamesNamesList.clear()
                    for (i in 0 until array.length()) {
                        val game: JSONObject = array.getJSONObject(i)
                        val model = GalidisawarModel()
                        model.gameName = ("");
                        model.gameNameHindi = (""); // hindi title
                        model.closeTime = (""); //close time
                        model.marketStatus = (""); //status
                        model.leftDigit = (""); //left_digit
                        model.rightDigit = (""); //right_digit
                        model.gameStatus = ("");
                        // optString returns an empty string for an absent key, so every model
                        // field ends up set.
                        model.gameName = (game.optString("games_name"));
                        model.gameNameHindi = (game.optString("games_name_hindi")); // Hindi Lable
                        model.closeTime = (game.optString("close_time"));
                        model.marketStatus = (game.optString("market_status"));
                        model.leftDigit = (game.optString("left_digit"));
                        model.rightDigit = (game.optString("right_digit"));
                        model.gameStatus = (game.optString("game_status"));
                        gamesNamesList.add(model)
                    }
                    // Called once after the loop, so the adapter redraws the whole refreshed list
                    // in one pass.
                    activity.adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this.activity, "Parsing error", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
