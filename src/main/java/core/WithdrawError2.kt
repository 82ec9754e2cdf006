package core

/** The withdraw requests' list loader. */
typealias WithdrawError2 = app.bet.ResponseListener
