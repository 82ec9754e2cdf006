/*
 * Logs at error level; a null message is logged as an empty string.
 */
package response

import android.util.Log

/**
 * Error log of the request callbacks.
 */
object AppLogger {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }
}
