/*
 * Builds the request parameters for one of two endpoints, chosen by the constructor used: the
 * wallet form sends only the saved mobile number, and the login form sends the typed credentials
 * plus the device token.
 */
package app.api

import app.handler.ErrorListener
import mh.matka.screen.Login
import network.ApiRequest

class AccountRequest : ApiRequest {

    // 0: wallet request, 1: login request
    val mode: Int
    val activity: Login

    /**
     * Overload resolution on the third argument picks the mode: an ErrorListener gives the wallet
     * request (0), and a LoginCallbacks gives the login request (1).
     */
    constructor(activity: Login, listener: LoginCallbacks, errorListener: ErrorListener) :
            super("https://server.example/admin/application_api/get_wallet.php", listener, errorListener) {
        this.mode = 0
        this.activity = activity
    }

    constructor(activity: Login, listener: LoginCallbacks, errorListener: LoginCallbacks) :
            super("https://server.example/admin/application_api/login.php", listener, errorListener) {
        this.mode = 1
        this.activity = activity
    }

    /**
     * Any mode other than 0 takes the login branch. A missing saved "mobile" and a null token both
     * become empty strings, and the same token fills both token fields.
     */
    override fun getParams(): Map<String, String>? {
        return when (mode) {
            0 -> {
                    val mobile = activity.cmn.singleBetPrefs.getString("mobile", "") ?: ""
                    hashMapOf("phone_number" to mobile)
            }
            else -> {
                val b = activity.binding
                hashMapOf(
                    "phone_number" to b.mobileInput.text.toString(),
                    "password" to b.password.text.toString(),
                    "token_id" to (activity.token ?: ""),
                    "firebase_token" to (activity.token ?: "")
                )
            }
        }
    }
}
