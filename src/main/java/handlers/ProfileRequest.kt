package handlers

/** The profile request: app.bet.AccountRequest's get_profile.php constructor (level 5). */
typealias ProfileRequest = app.bet.AccountRequest
