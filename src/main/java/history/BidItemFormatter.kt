package history

import org.json.JSONObject

/**
 * Text of one bid history row; code 4 is a starline bid (an entry of get_starline_bid_history).
 */
class BidItemFormatter(private val code: Int) : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence {
        val row = item as JSONObject
        return when (code) {
            else -> row.optString("game_name") + " · " + row.optString("game_type") +
                "\nNumber: " + row.optString("number") + "   Points: " + row.optString("amount") +
                "\n" + row.optString("date")
        }
    }
}
