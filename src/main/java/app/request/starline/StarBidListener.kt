package app.request.starline

/** The starline bid history's list loader. */
typealias StarBidListener = app.bet.ResponseListener
