/*
 * Turns the JSON of one withdraw request into three lines of list text.
 */
package format

import org.json.JSONObject

/**
 * Text of one withdraw request row; code 4 is an entry of get_request_history.
 */
class RowFormatter(private val code: Int) : (Any) -> CharSequence {
    override fun invoke(item: Any): CharSequence {
        val row = item as JSONObject
        // For example, amount "200", type "debit" and status "pending" give "₹200  debit", then
        // "Status: pending", then the date.
        return when (code) {
            else -> ("₹" + row.optString("amount") + "  " + row.optString("type")).trim() +
                "\nStatus: " + row.optString("status") + "\n" + row.optString("date")
        }
    }
}
