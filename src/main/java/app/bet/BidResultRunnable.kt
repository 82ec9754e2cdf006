package app.bet

/** The answer of galidisawar_set_bid. */
typealias BidResultRunnable = app.api.SingleBetResultRunnable
