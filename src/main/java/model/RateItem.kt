/*
 * Both fields are mutable Strings that default to empty.
 */
package model

/**
 * One cell of a one-number result chart (starline, Gali Desawar): the result date and its number.
 */
class RateItem {
    var resultDate: String = ""
    var openNumber: String = ""
}
