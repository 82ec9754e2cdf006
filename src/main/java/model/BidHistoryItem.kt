/*
 * Every field is a mutable String starting empty, so one row shape serves both histories and an
 * unset field reads as an empty string.
 */
package model

/**
 * One row of the main bid history (get_bid_history) or winning history (get_win_report).
 */
class BidHistoryItem {
    var gameName: String = ""
    var gameType: String = ""
    var session: String = ""
    var openPana: String = ""
    var openDigit: String = ""
    var closeDigit: String = ""
    var closePana: String = ""
    var pointsAction: String = ""
    var winningPoints: String = ""
    var date: String = ""
}
