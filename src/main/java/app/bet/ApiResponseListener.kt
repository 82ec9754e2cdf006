package app.bet

/**
 * The listeners of the bulk and Gali Desawar bid requests (BidRequest): ErrorListener, which closes
 * the dialog on the answer and also reports a failed send.
 */
typealias ApiResponseListener = ErrorListener
