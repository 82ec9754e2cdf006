package app.bets

/** Rows of the Gali Desawar bid and win histories. */
typealias BidAdapter = adapters.BidHistoryAdapter
