package history

import cards.Card
import mh.matka.utils.GameResult

/**
 * One row of game_history.
 */
data class GameHistoryEntry(
    val id: Long,
    val timestamp: Long,
    val dragonCard: Card,
    val tigerCard: Card,
    val betType: GameResult.BetType,
    val bidAmount: Double,
    val outcome: GameResult.GameOutcome,
    val winAmount: Double,
    val balanceAfter: Double
)
