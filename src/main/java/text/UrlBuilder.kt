/*
 * Plain concatenation; a null id yields the base alone, with no separator added.
 */
package text

/**
 * Builds the how-to-play page address from the embed base and the stored video id.
 */
object UrlBuilder {
    fun buildUrl(base: String, id: String?): String = base + (id ?: "")
}
