package bet

import app.bet.ErrorListener
import app.bet.HistoryRequest
import app.bet.RequestCallback
import mh.matka.screen.WinningHistory

/** The winning history request: app.bet.HistoryRequest's get_win_report.php constructor (mode 3). */
fun WinningHistoryRequest(
    context: WinningHistory,
    fromDate: String,
    toDate: String,
    responseListener: RequestCallback,
    errorListener: ErrorListener
) = HistoryRequest(context, fromDate, toDate, responseListener, errorListener)
