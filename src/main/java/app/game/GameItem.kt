/*
 * A mutable holder in which every field starts as an empty string until it is set.
 */
package app.game

/**
 * One starline slot of get_starline_games: name, the time range it is open, the state (status
 * "1" = bets open) and the number drawn for it.
 */
class GameItem {
    var name = ""
    var startTime = ""
    var endTime = ""
    var status = ""
    var number = ""
}
