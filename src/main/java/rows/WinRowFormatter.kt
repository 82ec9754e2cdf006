package rows

import org.json.JSONObject

/**
 * Text of one win history row; code 4 is a starline win (an entry of get_starline_winning).
 */
class WinRowFormatter(private val code: Int) : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence {
        val row = item as JSONObject
        return when (code) {
            else -> row.optString("game_name") + " · " + row.optString("game_type") +
                "\nNumber: " + row.optString("number") + "   Points: " + row.optString("amount") +
                "\nWon: " + row.optString("winning_points") + "   " + row.optString("date")
        }
    }
}
