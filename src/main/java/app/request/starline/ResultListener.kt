package app.request.starline

/** The starline win history's list loader. */
typealias ResultListener = app.bet.ResponseListener
