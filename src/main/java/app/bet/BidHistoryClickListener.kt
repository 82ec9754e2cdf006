package app.bet

/** Clicks of the Gali Desawar bid history. */
typealias BidHistoryClickListener = listener.BidHistoryClickListener
