package app.bet

/** The answer listener of app.bet.AccountRequest's rates and profile requests: RequestCallback. */
typealias JsonResponseListener = RequestCallback
