/*
 * Delegates to Kotlin's case-sensitive startsWith, exposed as a Java static.
 */
package textutils

object StringUtils {
    @JvmStatic
    fun startsWith(text: String, prefix: String): Boolean = text.startsWith(prefix)
}
