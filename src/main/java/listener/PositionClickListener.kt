package listener

/** Clicks of the starline win history. */
typealias PositionClickListener = BidHistoryClickListener
