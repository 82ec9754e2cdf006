/*
 * Turns the JSON of a history row into the text of one list entry, picking the layout by the code
 * given at construction.
 */
package format

import org.json.JSONObject

/**
 * Text of one history row: code 3 is a passbook or deposit history entry (amount, type, date),
 * any other code a bid (1 Gali Desawar, 4 starline: get_starline_bid_history).
 */
class BidItemFormatter(private val code: Int) : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence {
        // The item must be a JSONObject; anything else makes the cast throw ClassCastException.
        val row = item as JSONObject
        return when (code) {
            // Missing keys read as empty text. trim drops the trailing spaces when type is absent,
            // so {"amount":"500"} gives "₹500" above the date.
            3 -> ("₹" + row.optString("amount") + "  " + row.optString("type")).trim() +
                "\n" + row.optString("date")

            else -> row.optString("game_name") + " · " + row.optString("game_type") +
                "\nNumber: " + row.optString("number") + "   Points: " + row.optString("amount") +
                "\n" + row.optString("date")
        }
    }
}
