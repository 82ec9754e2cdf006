/*
 * Joins a market's open and close times into one label.
 */
package formatting

/**
 * Text helpers for market rows.
 */
object TimeRangeFormatter {

    /** "5:00 AM - 11:30 PM"; a missing end leaves the start alone. */
    fun formatTimeRange(start: String?, end: String?): String {
        val from = start?.trim().orEmpty()
        val to = end?.trim().orEmpty()
        // Both values are trimmed first, and only the end is checked for emptiness. An empty end
        // returns the start alone, so (" 5:00 AM", null) gives "5:00 AM".
        return if (to.isEmpty()) from else "$from - $to"
    }
}
