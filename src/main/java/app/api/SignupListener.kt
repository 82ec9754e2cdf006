package app.api

/** The listener of the signup request (app.bet.AccountRequest level 6): Register's RegisterCallback. */
typealias SignupListener = RegisterCallback
