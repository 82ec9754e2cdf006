/*
 * Declaration order is the contract: position plus one gives the numeric code used for bets and
 * outcomes.
 */
package mh.matka.utils

/**
 * Dragon Tiger bets and round outcomes. Their order gives the numbers the round logic uses:
 * 1 = dragon, 2 = tiger, 3 = tie.
 */
object GameResult {
    enum class BetType { DRAGON, TIGER, TIE }

    enum class GameOutcome { DRAGON, TIGER, TIE }
}
