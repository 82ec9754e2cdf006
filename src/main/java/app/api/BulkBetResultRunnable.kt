package app.api

/** BetBulkActivity's answer of set_bid_new. */
typealias BulkBetResultRunnable = SingleBetResultRunnable
