package app.bet

/** The signup request: AccountRequest's signup.php constructor (level 6). */
typealias RegisterRequest = AccountRequest
