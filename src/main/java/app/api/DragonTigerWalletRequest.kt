/*
 * Builds the Dragon Tiger screen's two Volley POST requests: the first constructor fetches the
 * wallet and the second sends the screen's balance back. Both use the same listener type.
 * getParams chooses the form fields by mode when Volley sends the request, so the posted balance
 * is whatever activity.wallet holds at that moment.
 */
package app.api

import com.android.volley.toolbox.StringRequest
import mh.matka.screen.DragonTigerGameActivity
import com.android.volley.Request

class DragonTigerWalletRequest : StringRequest {

    val activity: DragonTigerGameActivity
    val mode: Int

    constructor(
        activity: DragonTigerGameActivity,
        responseListener: WalletResponseListener,
        errorListener: WalletResponseListener
    ) : super(Request.Method.POST,
        "https://games.example/admin/application_api/get_wallet.php",
        responseListener,
        errorListener
    ) {
        mode = 0
        this.activity = activity
    }

    constructor(
        activity: DragonTigerGameActivity,
        responseListener: WalletResponseListener,
        errorListener: WalletResponseListener,
        extra: Byte
    ) : super(Request.Method.POST,
        "https://games.example/admin/application_api/update_wallet_extra_game.php",
        responseListener,
        errorListener
    ) {
        mode = 1
        this.activity = activity
    }

    override fun getParams(): Map<String, String> {

        return when (mode) {

            // Mode 0 sends only the mobile number stored in the single-bet preferences, under
            // phone_number.
            0 -> {
                hashMapOf(
                    "phone_number" to activity.cmn.getSingleBetPrefs().getString("mobile", "").toString()
                )
            }

            else -> {
                // Every mode other than 0 sends the whole local balance, not a change, so the
                // screen must already have applied the round's result.
                hashMapOf(
                    "user_mobile" to activity.cmn.getSingleBetPrefs().getString("mobile", "").toString(),
                    "wallet_amount" to activity.wallet.balance.toString()
                )
            }
        }
    }
}
