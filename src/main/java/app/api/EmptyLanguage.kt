package app.api

/**
 * The empty language list, shared as one instance.
 */
class EmptyLanguage private constructor() : AbstractList<CharSequence>() {

    override val size: Int
        get() = 0

    override fun get(index: Int): CharSequence =
        throw IndexOutOfBoundsException("Empty language list has no index $index")

    companion object {
        @JvmField
        val INSTANCE = EmptyLanguage()
    }
}
