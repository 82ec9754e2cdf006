/*
 * Makes copies of lists that do not change when the source list changes, or the other way round.
 */
package collectionutils

object ListUtils {
    /** A new list with the same items, so later changes to the source do not show through. */
    @JvmStatic
    fun <T> copyOf(list: List<T>): List<T> = ArrayList(list)
}
