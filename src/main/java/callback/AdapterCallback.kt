/*
 * Formats one list item as multi-line text, deciding first by the item's type and then by code.
 */
package callback

import model.ChartItem
import model.RateItem
import org.json.JSONObject

/**
 * Text of one chart cell or history row; code 3 is a starline result (get_star_chart): its date over
 * its number, or a main market result (get_game_chart, Charts): its date over open and close
 * numbers; code 2 a Gali Desawar win row, 4 a starline win row.
 */
class AdapterCallback(private val code: Int) : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence {
        // A ChartItem is formatted the same way for every code: open 123 and close 456 give the
        // date, a newline, then 123-456.
        if (item is ChartItem) return item.resultDate + "\n" + item.openNumber + "-" + item.closeNumber
        if (code == 2 || code == 4) {
            // a win (an entry of get_galidisawar_winning or get_starline_winning)
            val row = item as JSONObject
            return row.optString("game_name") + " · " + row.optString("game_type") +
                "\nNumber: " + row.optString("number") + "   Points: " + row.optString("amount") +
                "\nWon: " + row.optString("winning_points") + "   " + row.optString("date")
        }
        // Any other item must be a RateItem, shown as its date over its open number.
        val rate = item as RateItem
        return when (code) {
            else -> rate.resultDate + "\n" + rate.openNumber
        }
    }
}
