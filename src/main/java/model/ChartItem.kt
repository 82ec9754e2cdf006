/*
 * Every field is a String starting empty, the date included.
 */
package model

/**
 * One cell of a main market's chart (get_game_chart): the result date, open and close numbers.
 */
class ChartItem {
    var resultDate: String = ""
    var openNumber: String = ""
    var closeNumber: String = ""
}
