package app.bet

/** HistoryRequest's name for the Gali Desawar win history listener. */
typealias GaliWinListener = ResponseListener
