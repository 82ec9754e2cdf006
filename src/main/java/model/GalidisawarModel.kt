/*
 * All fields are Strings starting empty, so the open state and the result digits stay text;
 * gameStatus sits beside marketStatus as a second status string.
 */
package model

/**
 * One Gali Desawar market of get_galidisawar_games: its name (English and Hindi), close time,
 * open state ("1" = open) and today's left and right result digits.
 */
class GalidisawarModel {
    var gameName: String = ""
    var gameNameHindi: String = ""
    var closeTime: String = ""
    var marketStatus: String = ""
    var leftDigit: String = ""
    var rightDigit: String = ""
    var gameStatus: String = ""
}
