/*
 * Mutable holder with empty String defaults; amount stays text, so any sum over bids has to parse
 * it.
 */
package model

/**
 * One bid waiting in a bid screen's list: the number played, its points (amount), the game type
 * and, on the main markets, the session (Open / Close).
 */
class BidItem {
    var number: String = ""
    var amount: String = ""
    var type: String = ""
    var session: String = ""
}
