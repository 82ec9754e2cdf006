package app.api

/** The login request: AccountRequest's login.php constructor (mode 1). */
typealias LoginRequest = AccountRequest
