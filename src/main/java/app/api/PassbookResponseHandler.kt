package app.api

/** The Transactions screen's list loader (mode 0 passbook, 1 deposit history). */
typealias PassbookResponseHandler = app.bet.ResponseListener
