/*
 * Turns numeric Dragon Tiger codes into stored enum names and bet types into display labels.
 */
package results

import mh.matka.utils.GameResult

/**
 * Dragon Tiger texts. Bets and outcomes come as 1 = dragon, 2 = tiger, 3 = tie; the stored form
 * is the enum name, which the history reads back with valueOf.
 */
object ResultFormatter {

    /**
     * Maps by position: 2 gives values()[1], TIGER, stored as "TIGER"; a code outside 1 to 3
     * throws ArrayIndexOutOfBoundsException.
     */
    fun formatBet(bet: Int): String = GameResult.BetType.values()[bet - 1].name

    fun formatOutcome(outcome: Int): String = GameResult.GameOutcome.values()[outcome - 1].name

    /**
     * Title-case display text, unlike the upper-case stored names.
     */
    fun betLabel(betType: GameResult.BetType): String = when (betType) {
        GameResult.BetType.DRAGON -> "Dragon"
        GameResult.BetType.TIGER -> "Tiger"
        GameResult.BetType.TIE -> "Tie"
    }
}
