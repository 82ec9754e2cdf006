/*
 * Builds POST calls for the account screens. Each constructor fixes an endpoint and a listener
 * pair on the ApiRequest base, and records a level code plus the calling screen. Later, getParams
 * and getHeaders branch on that level, cast the stored screen back to its concrete type, and read
 * the phone number from its preferences or the form fields shown on it. The level and the screen
 * type must agree, because every branch casts without checking.
 */
package app.bet

import android.util.Log
import app.api.BaseActivity
import app.api.cmn
import app.api.PasswordChangeListener
import app.api.RegisterCallback
import app.api.WithdrawListener
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.screen.BetBulkActivity
import mh.matka.screen.ChangePasswordActivity
import mh.matka.screen.GameRates
import mh.matka.screen.MainActivity
import mh.matka.screen.Profile
import mh.matka.screen.Register
import mh.matka.screen.SingleBet
import mh.matka.screen.WithdrawFund
import mh.matka.screen.WithdrawRequests
import mh.matka.starline.StarlineAddBidActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import network.ApiRequest

class AccountRequest : ApiRequest {
    /**
     * The level comes from the constructor or from the caller. It selects both the header set and
     * the getParams branch. Codes 0, 1, 4, 7 and any unlisted value are reached only through the
     * constructors that take a caller-supplied level.
     */
    val level: Int
    /**
     * This is the screen the params are read from. It is kept for the request's lifetime and read
     * each time getParams runs, so field text is taken when the body is built, not at
     * construction.
     */
    val activity: BaseActivity

    constructor(
        activity: ChangePasswordActivity,
        listener: PasswordChangeListener,
        errorListener: PasswordChangeListener
    ) : super(
        "https://api.example/admin/application_api/change_password.php", listener, errorListener
    ) {
        // Level 2 selects the getParams branch that sends the old and new passwords typed on the
        // screen.
        level = 2
        this.activity = activity
    }

    constructor(register: Register, listener: RegisterCallback, errorListener: RegisterCallback) : super(
        "https://api.example/admin/application_api/signup.php", listener, errorListener
    ) {
        // Level 6 selects the signup branch, which reads the name, mobile, password and confirm
        // fields from the Register binding.
        level = 6
        activity = register
    }

    /**
     * This wallet endpoint is shared by every caller that supplies its own level, and that level
     * decides which screen class getParams casts to. For example, level 7 expects a SingleBet, and
     * a value such as 10 or -1 falls to the StarlineAddBidActivity branch.
     */
    constructor(
        activity: BaseActivity,
        resultListener: Response.Listener<String>,
        errorListener: Response.ErrorListener,
        level: Int
    ) : super(
        "https://api.example/admin/application_api/get_wallet.php", resultListener, errorListener
    ) {
        this.level = level
        this.activity = activity
    }

    /** The home screen's config call (level 4); MainResponseHandler takes the answer as Any?. */
    constructor(
        activity: MainActivity,
        listener: Response.Listener<Any?>,
        errorListener: Response.ErrorListener,
        level: Int
    ) : this(activity, Response.Listener<String> { listener.onResponse(it) }, errorListener, level)

    constructor(
        gameRates: GameRates,
        jsonResponseListener: RequestCallback,
        jsonErrorListener: ErrorListener
    ) : super(
        "https://api.example/admin/application_api/get_rates.php", jsonResponseListener, jsonErrorListener
    ) {
        // Level 3 sends only the stored mobile number to the rates endpoint.
        level = 3
        activity = gameRates
    }

    constructor(
        profile: Profile,
        jsonResponseListener: RequestCallback,
        jsonErrorListener: ErrorListener
    ) : super(
        "https://api.example/admin/application_api/get_profile.php", jsonResponseListener, jsonErrorListener
    ) {
        // Level 5 sends only the stored mobile number to the profile endpoint.
        level = 5
        activity = profile
    }

    constructor(
        withdrawActivity: WithdrawRequests,
        jsonResponseListener: ResponseListener,
        jsonErrorListener: ResponseListener
    ) : super(
        "https://api.example/admin/application_api/get_request_history.php", jsonResponseListener, jsonErrorListener
    ) {
        // Level 9 is the only level whose headers differ from the base class; see getHeaders.
        level = 9
        activity = withdrawActivity
    }

    constructor(
        withdrawFund: WithdrawFund,
        withdrawListener: WithdrawListener,
        jsonErrorListener: ErrorListener
    ) : super(
        "https://api.example/admin/application_api/withdraw_request.php", withdrawListener, jsonErrorListener
    ) {
        // Level 8 adds the typed amount and an empty remark to the phone number.
        level = 8
        activity = withdrawFund
    }

    /**
     * Only level 9 returns a new map holding just the form-encoded content type, in place of
     * whatever the base class supplies. Every other level keeps the base headers.
     */
    override fun getHeaders(): Map<String, String> {
        when (level) {
            9 -> {
                val headers = hashMapOf("Content-Type" to "application/x-www-form-urlencoded")
                return headers
            }
            else -> return super.getHeaders()
        }
    }

    /**
     * Each branch casts activity to the screen its level belongs to and builds a fresh map on
     * every call. In the branches using the elvis fallback, a missing "mobile" preference is sent
     * as an empty phone number.
     */
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String>
        when (level) {
            0 -> {
                params = HashMap()
                val starlineGameActivity: GalidisawarBidActivity = activity as GalidisawarBidActivity
                // Levels 0, 1, 4, 7 and the fallback differ only in which screen class holds the
                // preferences; all of them send a single phone_number field.
                params.put(
                    "phone_number",
                    starlineGameActivity.cmn.singleBetPrefs.getString("mobile", "")
                        .toString()
                )
                return params
            }
            1 -> {
                params = HashMap()
                val starlineGameActivity2: BetBulkActivity = activity as BetBulkActivity
                params.put(
                    "phone_number",
                    starlineGameActivity2.cmn.singleBetPrefs.getString("mobile", "")
                        .toString()
                )
                return params
            }
            2 -> {
                val changePasswordKotlin = activity as ChangePasswordActivity
                val oldPass = changePasswordKotlin.etOldPassword.text.toString()
                val newPass = changePasswordKotlin.etNewPassword.text.toString()
                val phoneNumber = changePasswordKotlin.cmn.singleBetPrefs
                    .getString("mobile", "") ?: ""
                Log.e(
                    "TAG",
                    "getParams: $phoneNumber"
                )
                // Both passwords are sent exactly as typed, with no trimming or comparison here.
                return mapOf(
                    "old_password" to oldPass,
                    "new_password" to newPass,
                    "phone_number" to phoneNumber
                )
            }
            3 -> {
                val mobileNumber = (activity as GameRates).cmn.singleBetPrefs
                    .getString("mobile", "") ?: ""
                return mapOf("phone_number" to mobileNumber)
            }
            4 -> {
                params = HashMap()
                params.put(
                    "phone_number",
                    (activity as MainActivity).common.singleBetPrefs.getString("mobile", "")
                        .toString()
                )
                return params
            }
            5 -> {
                val number = (activity as Profile).cmn.singleBetPrefs.getString("mobile", "") ?: ""
                return mapOf("phone_number" to number)
            }
            6 -> {
                val signup = activity as Register
                // user_mpin is filled from the confirm field, and a null firebaseToken is sent as
                // an empty string.
                return mapOf(
                    "user_name" to signup.binding.nameInput.text.toString(), "user_phone" to signup.binding.mobileInput.text.toString(), "user_password" to signup.binding.passwordInput.text.toString(),
                    "user_mpin" to signup.binding.confirmPasswordInput.text.toString(), "firebase_token" to (signup.firebaseToken ?: ""))
            }
            7 -> {
                params = HashMap()
                params.put(
                    "phone_number",
                    (activity as SingleBet).cmn.singleBetPrefs
                        .getString("mobile", "").toString()
                )
                return params
            }
            8 -> {
                val withdrawFund = activity as WithdrawFund
                // The amount is the raw etAmount text, for example "500", with no validation here,
                // and remark is always empty.
                return mapOf(
                    "phone_number" to (withdrawFund.cmn.singleBetPrefs.getString(
                        "mobile",
                        ""
                    ) ?: ""), "amount" to withdrawFund.binding.etAmount.text.toString(), "remark" to ""
                )
            }
            // This is the same phone-only body as levels 3 and 5, but sent with the form content
            // type set in getHeaders.
            9 -> return mapOf(
                "phone_number" to ((activity as WithdrawRequests)
                    .cmn.singleBetPrefs
                    .getString("mobile", "") ?: ""))
            else -> {
                // This branch catches every unlisted level; a screen of any type other than
                // StarlineAddBidActivity makes this cast throw ClassCastException.
                params = HashMap()
                params.put(
                    "phone_number",
                    (activity as StarlineAddBidActivity).cmn.singleBetPrefs.getString("mobile", "")
                        .toString()
                )
                return params
            }
        }
    }
}
