package app.api

/** The jackpot's wallet answers. */
typealias JeckpotCallbacks = WalletResponseListener
