package app.bets

/** Rows of the main market winning history (RequestCallback code 5 fills the list). */
typealias WinningHistoryAdapter = adapters.BidHistoryAdapter
