/*
 * A fun interface, so a screen can pass a lambda that receives the date string.
 */
package callback

/**
 * Receives the date picked in a history screen's date picker, as yyyy-MM-dd.
 */
fun interface DateSelectedCallback {
    fun onDateSelected(date: String)
}
