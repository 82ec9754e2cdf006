/*
 * Posts a JSON array of bids to one of two bid endpoints and turns the server's JSON object reply
 * into a UI callback on the screen that placed the bids. The constructors set the level (0 for
 * Gali Disawar, 1 for bulk, 2 for single bets) and store the loading dialog in arrayString, either
 * directly or inside a holder. parseNetworkResponse closes that dialog, decodes the body and posts
 * a SingleBetResultRunnable with 0 for success or 1 otherwise. The request's own listener receives
 * only an empty array.
 */
package app.bet

import android.util.Log
import app.api.BaseActivity
import app.api.cmn
import app.api.SingleBetResultRunnable
import dialog.LoadingDialog
import com.android.volley.toolbox.HttpHeaderParser
import kotlin.jvm.internal.Ref
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.screen.BetBulkActivity
import mh.matka.screen.SingleBet
import org.json.JSONArray
import org.json.JSONObject
import java.nio.charset.Charset
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest

class BidRequest : JsonArrayRequest {
    val level: Int
    val activity: BaseActivity
    /**
     * Holds the loading dialog: for levels 0 and 1 it is a holder whose element is the dialog, and
     * for level 2 it is the dialog itself. parseNetworkResponse unwraps it by the same rule, so a
     * new constructor must keep that pairing.
     */
    val arrayString: Any

    /**
     * The body is read from the first holder's element when the request is built, so that element
     * must already be a JSONArray or the cast throws.
     */
    constructor(
        str: Ref.ObjectRef<*>,
        starlineGameActivity: Ref.ObjectRef<*>,
        galidisawarBidActivity: GalidisawarBidActivity,
        apiResponseListener: ErrorListener,
        apiResponseListener2: ErrorListener
    ) : super(Request.Method.POST,
        "https://api.example/admin/application_api/galidisawar_set_bid.php",
        str.element as JSONArray,
        apiResponseListener,
        apiResponseListener2
    ) {
        level = 0
        arrayString = starlineGameActivity
        activity = galidisawarBidActivity
    }

    /**
     * Level 2 posts to the same set_bid_new endpoint as the bulk constructor, but stores the
     * dialog without a holder.
     */
    constructor(
        arrayString: JSONArray,
        loadingDialog: LoadingDialog,
        singleBet: SingleBet,
        listener: ErrorListener,
        errorListener: ErrorListener
    ) : super(Request.Method.POST,
        "https://api.example/admin/application_api/set_bid_new.php", arrayString, listener, errorListener
    ) {
        level = 2
        this.arrayString = loadingDialog
        activity = singleBet
    }

    /**
     * Every level returns a new empty map, so no custom headers are added.
     */
    override fun getHeaders(): Map<String, String> {
        when (level) {
            0 -> return HashMap()
            1 -> return HashMap()
            else -> return HashMap()
        }
    }

    constructor(
        str: Ref.ObjectRef<*>,
        starlineGameActivity: Ref.ObjectRef<*>,
        galidisawarBidActivity: BetBulkActivity,
        apiResponseListener: ErrorListener,
        apiResponseListener2: ErrorListener
    ) : super(Request.Method.POST,
        "https://api.example/admin/application_api/set_bid_new.php",
        str.element as JSONArray,
        apiResponseListener,
        apiResponseListener2
    ) {
        level = 1
        arrayString = starlineGameActivity
        activity = galidisawarBidActivity
    }

    /**
     * Volley calls this off the main thread, which is why each branch posts its result through
     * runOnUiThread. The returned Response always carries an empty JSONArray, so all handling of
     * the server data lives in SingleBetResultRunnable.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONArray> {
        return when (level) {
            0 -> {
                val activity: GalidisawarBidActivity =
                    this.activity as GalidisawarBidActivity
                ((arrayString as Ref.ObjectRef<*>).element as LoadingDialog).dismissLoading()
                val jsonObject1 = JSONArray()
                try {
                    val responseData = response.data
                    val headers = response.headers
                    val charset: String =
                        HttpHeaderParser.parseCharset(headers, "ISO-8859-1")
                    val result = String(responseData, Charset.forName(charset))
                    // The reply is parsed as a single object, not an array. Malformed text, or a
                    // missing "success" key below, throws into the catch, and then no result
                    // runnable is posted.
                    val jSONObject1 = JSONObject(result)
                    activity.cmn.logError("----------res $result")
                    // The match is case-insensitive: "1" gives result code 0, and any other value,
                    // such as "0", gives 1.
                    if (jSONObject1.getString("success").equals(
                            "1",
                            true
                        )
                    ) {
                        activity.runOnUiThread(SingleBetResultRunnable(activity, jSONObject1, 0))
                    } else {
                        activity.runOnUiThread(SingleBetResultRunnable(activity, jSONObject1, 1))
                    }
                } catch (e: Exception) {
                    // Errors are only logged; execution still continues to the success response
                    // below.
                    Log.e("TAG", "parseNetworkResponse: $e")
                    activity.cmn.logError(e.localizedMessage)
                }

                // Cache headers are parsed from the reply so Volley can apply its cache rules to
                // this response.
                Response.success(
                    jsonObject1,
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }
            1 -> {
                // Same steps as level 0, but for the bulk screen, whose dialog also sits inside a
                // holder.
                val bulkActivity: BetBulkActivity = this.activity as BetBulkActivity
                ((arrayString as Ref.ObjectRef<*>).element as LoadingDialog).dismissLoading()
                val jsonObject2 = JSONArray()
                try {
                    val responseData = response.data
                    val headers = response.headers
                    val charset: String = HttpHeaderParser.parseCharset(headers, "ISO-8859-1")
                    val result = String(responseData, Charset.forName(charset))
                    val jSONObject2 = JSONObject(result)
                    bulkActivity.cmn.logError("----------res $result")
                    if (jSONObject2.getString("success").equals("1", true)) {
                        bulkActivity.runOnUiThread(
                            SingleBetResultRunnable(
                                bulkActivity,
                                jSONObject2,
                                0
                            )
                        )
                    } else {
                        bulkActivity.runOnUiThread(
                            SingleBetResultRunnable(
                                bulkActivity,
                                jSONObject2,
                                1
                            )
                        )
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "parseNetworkResponse: $e")
                    bulkActivity.cmn.logError(e.localizedMessage)
                }

                Response.success(
                    jsonObject2,
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }
            else -> {
                // Level 2, like any other unlisted level, expects a SingleBet screen and a bare
                // LoadingDialog in arrayString.
                val activity: SingleBet = this.activity as SingleBet
                (arrayString as LoadingDialog).dismissLoading()
                val jsonObject3 = JSONArray()
                try {
                    val responseData = response.data
                    val headers = response.headers
                    val charset: String = HttpHeaderParser.parseCharset(headers, "ISO-8859-1")
                    val result = String(responseData, Charset.forName(charset))
                    val jSONObject3 = JSONObject(result)
                    activity.cmn.logError("----------res $result")
                    if (jSONObject3.getString("success").equals(
                            "1",
                            true
                        )
                    ) {
                        activity.runOnUiThread(SingleBetResultRunnable(activity, jSONObject3, 0)
                        )
                    } else {
                        activity.runOnUiThread(SingleBetResultRunnable(activity, jSONObject3, 1)
                        )
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "parseNetworkResponse: $e")
                    activity.cmn.logError(e.localizedMessage)
                }
                // As in the other branches, the listener gets an empty array whatever the server
                // sent.
                Response.success(
                    jsonObject3,
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }
        }
    }
}
