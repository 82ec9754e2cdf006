package app.api

/** The withdraw request history's listener, as AccountRequest names it. */
typealias RequestHistoryListener = app.bet.ResponseListener
