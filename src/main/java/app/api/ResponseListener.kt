package app.api

/** The answer and error listener app.api.AccountRequest takes: Login's LoginCallbacks. */
typealias ResponseListener = LoginCallbacks
