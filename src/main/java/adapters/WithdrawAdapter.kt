package adapters

/** Rows of the withdraw requests list. */
typealias WithdrawAdapter = BidHistoryAdapter
