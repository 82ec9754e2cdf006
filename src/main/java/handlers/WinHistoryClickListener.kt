package handlers

/** Clicks of the Gali Desawar win history. */
typealias WinHistoryClickListener = listener.BidHistoryClickListener
