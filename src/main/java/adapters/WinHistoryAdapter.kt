package adapters

/** The starline win history's adapter: the history screens' one BidHistoryAdapter. */
typealias WinHistoryAdapter = BidHistoryAdapter
