/*
 * The number is fixed at construction; only the selection flag changes.
 */
package models

/**
 * One number of the bulk bid board (BetFilterAdapter): the number and whether it is picked.
 */
class BetItem(val number: String) {
    var isSelected: Boolean = false
}
