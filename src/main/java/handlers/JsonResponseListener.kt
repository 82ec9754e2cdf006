package handlers

/** The answer listener of the chart and profile requests: RequestCallback (codes 1 and 3). */
typealias JsonResponseListener = app.bet.RequestCallback
