package app.api

/** The spin wheel's wallet answers. */
typealias WalletResultListener = WalletResponseListener
