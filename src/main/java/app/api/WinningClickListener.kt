package app.api

/** Taps on WinningHistory. */
typealias WinningClickListener = listener.BidHistoryClickListener
