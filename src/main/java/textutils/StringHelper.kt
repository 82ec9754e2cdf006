/*
 * Character helpers exposed as Java statics.
 */
package textutils

object StringHelper {
    /** The distinct characters of text, in their first order. */
    @JvmStatic
    fun toCharSet(text: String): Set<Char> = LinkedHashSet(text.toList())

    /**
     * Checks emptiness first, so empty text gives false instead of throwing from last().
     */
    @JvmStatic
    fun endsWithChar(text: String, ch: Char): Boolean = text.isNotEmpty() && text.last() == ch
}
