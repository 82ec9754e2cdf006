package common

/** Clicks of BidHistory. */
typealias BidHistoryClickListener = listener.BidHistoryClickListener
