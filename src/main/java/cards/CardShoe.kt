/*
 * Models playing cards and a shoe that deals them in list order by advancing a shared index.
 */
package cards

enum class Suit(val symbol: String) {
    SPADES("♠"), HEARTS("♥"), DIAMONDS("♦"), CLUBS("♣")
}

/**
 * One playing card: rank 1 (ace) to 13 (king). The suit is held as a number from 1, so
 * suit - 1 is its index in Suit.values().
 */
class Card(val rank: Int, suitType: Suit) {
    /**
     * For example, HEARTS has ordinal 1, so suit is 2; getLabel reads values()[1], and rank 12
     * gives Q♥.
     */
    val suit: Int = suitType.ordinal + 1

    fun getLabel(): String {
        val name = when (rank) {
            1 -> "A"
            11 -> "J"
            12 -> "Q"
            13 -> "K"
            else -> rank.toString()
        }
        return name + Suit.values()[suit - 1].symbol
    }
}

/**
 * The cards in dealing order; index is the next card to deal.
 */
class CardShoe(var index: Int) {
    var cards: MutableList<Card> = mutableListOf()

    /**
     * Returns the card at index and then advances it; past the end, the list access throws
     * IndexOutOfBoundsException.
     */
    fun draw(): Card = cards[index++]
}
