/*
 * Sends a date-range history request for one of six screens and turns that screen's saved mobile
 * number and the two dates into form fields. Each constructor passes its own endpoint and handlers
 * to ApiRequest, stores the calling screen as host and records a mode code from 0 to 5. When the
 * body is built, getParams uses that code to cast host back to its screen type and read the
 * "mobile" preference from that screen's cmn. The host and mode must be set together, as every
 * constructor does.
 */
package app.bet

import app.api.BaseActivity
import mh.matka.galidisawar.GalidisawarBidHistoryActivity
import mh.matka.galidisawar.GalidisawarWinHistoryActivity
import mh.matka.screen.BidHistory
import mh.matka.screen.WinningHistory
import mh.matka.starline.StarWinActivity
import mh.matka.starline.StarlineBidHistoryActivity
import network.ApiRequest

class HistoryRequest : ApiRequest {

    /**
     * Held as BaseActivity so one field can serve all six screens; the concrete type is recovered
     * only through mode in getParams.
     */
    val host: BaseActivity
    val fromDate: String
    val toDate: String
    /**
     * One value per constructor, 0 through 5; getParams depends on each value matching the screen
     * type the constructor received, for example 3 always comes with a WinningHistory host.
     */
    val mode: Int

    // Galidisawar Bid History
    constructor(
        activity: GalidisawarBidHistoryActivity,
        from: String,
        to: String,
        success: ResponseListener,
        error: ResponseListener
    ) : super("https://app-backend.example/admin/application_api/get_galidisawar_bid_history.php", success, error) {
        this.mode = 0
        this.host = activity
        this.fromDate = from
        this.toDate = to
    }

    // Galidisawar Win History
    constructor(
        activity: GalidisawarWinHistoryActivity,
        from: String,
        to: String,
        success: ResponseListener,
        error: ResponseListener
    ) : super("https://app-backend.example/admin/application_api/get_galidisawar_winning.php", success, error) {
        this.mode = 1
        this.host = activity
        this.fromDate = from
        this.toDate = to
    }

    // General Bid History
    constructor(
        history: BidHistory,
        from: String,
        to: String,
        success: ResponseListener,
        error: ResponseListener
    ) : super("https://app-backend.example/admin/application_api/get_bid_history.php", success, error) {
        this.mode = 2
        this.host = history
        this.fromDate = from
        this.toDate = to
    }

    // General Win History
    constructor(
        history: WinningHistory,
        from: String,
        to: String,
        success: RequestCallback,
        error: ErrorListener
    ) : super("https://app-backend.example/admin/application_api/get_win_report.php", success, error) {
        // Unlike the other constructors, this one takes a RequestCallback as the success handler
        // and an ErrorListener for errors.
        this.mode = 3
        this.host = history
        this.fromDate = from
        this.toDate = to
    }

    // Starline Win
    constructor(
        activity: StarWinActivity,
        from: String,
        to: String,
        success: ResponseListener,
        error: ResponseListener
    ) : super("https://app-backend.example/admin/application_api/get_starline_winning.php", success, error) {
        this.mode = 4
        this.host = activity
        this.fromDate = from
        this.toDate = to
    }

    // Starline Bid History
    constructor(
        activity: StarlineBidHistoryActivity,
        from: String,
        to: String,
        success: ResponseListener,
        error: ResponseListener
    ) : super("https://app-backend.example/admin/application_api/get_starline_bid_history.php", success, error) {
        // Mode 5 has no explicit branch in getParams; it is served by the else branch.
        this.mode = 5
        this.host = activity
        this.fromDate = from
        this.toDate = to
    }

    /**
     * Declares a form-encoded body, so the map from getParams is sent as form fields rather than
     * JSON.
     */
    override fun getHeaders(): Map<String, String> {
        return mapOf("Content-Type" to "application/x-www-form-urlencoded")
    }

    override fun getParams(): Map<String, String> {
        // Every branch builds the same three keys, phone_number, date1 and date2; only the cast
        // differs, and it throws ClassCastException if host is not the type paired with mode.
        return when (mode) {
            0 -> {
                // getString is typed as nullable, so the elvis fallback keeps every map value a
                // non-null String.
                val phone = (host as GalidisawarBidHistoryActivity).cmn.singleBetPrefs.getString("mobile", "")
                mapOf("phone_number" to (phone ?: ""), "date1" to fromDate, "date2" to toDate)
            }
            1 -> {
                val phone = (host as GalidisawarWinHistoryActivity).cmn.singleBetPrefs.getString("mobile", "")
                mapOf("phone_number" to (phone ?: ""), "date1" to fromDate, "date2" to toDate)
            }
            2 -> {
                val phone = (host as BidHistory).cmn.singleBetPrefs.getString("mobile", "")
                mapOf("phone_number" to (phone ?: ""), "date1" to fromDate, "date2" to toDate)
            }
            3 -> {
                val phone = (host as WinningHistory).cmn.singleBetPrefs.getString("mobile", "")
                mapOf("phone_number" to (phone ?: ""), "date1" to fromDate, "date2" to toDate)
            }
            4 -> {
                val phone = (host as StarWinActivity).cmn.singleBetPrefs.getString("mobile", "")
                mapOf("phone_number" to (phone ?: ""), "date1" to fromDate, "date2" to toDate)
            }
            else -> {
                val phone = (host as StarlineBidHistoryActivity).cmn.singleBetPrefs.getString("mobile", "")
                mapOf("phone_number" to (phone ?: ""), "date1" to fromDate, "date2" to toDate)
            }
        }
    }
}
