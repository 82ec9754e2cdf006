package app.api

/** BidHistory's list loader (get_bid_history). */
typealias BidListener = app.bet.ResponseListener
