/*
 * Plain holder filled field by field from the home list; every field is a String starting empty,
 * so an unset value reads as an empty string, never null.
 */
package model

/**
 * One market of the home list (get_games): its name, open and close times, the market's status
 * switches and today's result (open panna, open digit, close digit, close panna).
 */
class BetItem {
    var gamesName: String = ""
    var openTime: String = ""
    var closeTime: String = ""
    var marketStatus: String = ""
    var gameStatus: String = ""
    var openPana: String = ""
    var openDigit: String = ""
    var closeDigit: String = ""
    var closePana: String = ""
}
