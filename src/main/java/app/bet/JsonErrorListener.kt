package app.bet

/** The error listener of the JSON requests (rates, profile, withdraw, win report, single bids). */
typealias JsonErrorListener = ErrorListener
