/*
 * Builds a Volley POST that fetches transaction history for the Transactions screen over a date
 * range. The mode is fixed by the secondary constructor used: the one with the extra byte gives 1
 * and the wallet history endpoint, the other gives 0 and the request history endpoint. The
 * endpoint is chosen once, at construction. The body is the same for both: the stored mobile
 * number and the two dates.
 */
package app.api

import app.bet.ErrorListener
import mh.matka.screen.Transactions
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import app.bet.ResponseListener

/**
 * Mode 1 loads the wallet history, any other mode the request history.
 */
class HistoryRequest(
    private val mode: Int,
    private val transactions: Transactions,
    private val date1: String,
    private val date2: String,
    listener: ResponseListener,
    errorListener: ErrorListener
) : StringRequest(Request.Method.POST,
    if (mode == 1) "https://api-host.example/admin/application_api/get_wallet_history.php"
    else "https://api-host.example/admin/application_api/get_request_history.php",
    listener,
    errorListener
) {
    /** Passbook (the extra byte): the wallet history between two dates. */
    constructor(
        context: Transactions,
        fromDate: String,
        toDate: String,
        responseListener: ResponseListener,
        errorListener: ErrorListener,
        passbook: Byte
    ) : this(1, context, fromDate, toDate, responseListener, errorListener)

    /** Deposit history: the fund request history between two dates. */
    constructor(
        context: Transactions,
        fromDate: String,
        toDate: String,
        responseListener: ResponseListener,
        errorListener: ErrorListener
    ) : this(0, context, fromDate, toDate, responseListener, errorListener)

    override fun getParams(): Map<String, String> {
        // Both branches build identical maps, so mode only affects the endpoint chosen in the
        // superclass call.
        val pinId = when (mode) {
            1 -> {
                // An absent mobile preference becomes an empty string, so phone_number is sent
                // even when no number is saved.
                val pinId = transactions.cmn.getSingleBetPrefs().getString("mobile", "") ?: ""
                mapOf(
                    Pair("phone_number", pinId),
                    Pair("date1", date1),
                    Pair("date2", date2)
                )
            }
            else -> {
                val pinId = transactions.cmn.getSingleBetPrefs().getString("mobile", "") ?: ""
                mapOf(
                    Pair("phone_number", pinId),
                    Pair("date1", date1),
                    Pair("date2", date2)
                )
            }
        }
        // date1 and date2 are sent exactly as given, with no format or ordering check; dates
        // passed in reverse order still go out unchanged.
        return pinId
    }
}
