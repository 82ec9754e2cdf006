package handlers

/** The rates request: app.bet.AccountRequest's get_rates.php constructor (level 3). */
typealias GameRatesRequest = app.bet.AccountRequest
