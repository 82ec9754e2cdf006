package handlers

/** The Gali Desawar win history's list loader. */
typealias GaliWinListener = app.bet.ResponseListener
