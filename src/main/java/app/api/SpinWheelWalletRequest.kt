/*
 * Holds the spin wheel's two wallet POSTs: one fetches the balance for the stored mobile number
 * and the other sends the screen's balance. Both read the activity only when Volley asks for the
 * params.
 */
package app.api

import com.android.volley.toolbox.StringRequest
import mh.matka.screen.SpinWheelActivity
import com.android.volley.Request

class SpinWheelWalletRequest(private val activity: SpinWheelActivity, listener: WalletResponseListener, errorListener: WalletResponseListener):
    StringRequest(Request.Method.POST, "https://app.example/admin/application_api/get_wallet.php",listener,errorListener){

    override fun getParams():Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["phone_number"] = activity.cmn.singleBetPrefs.getString("mobile","").toString()
        return params
    }
}

class WalletUpdateRequest(private val activity: SpinWheelActivity, listener: WalletResponseListener, errorListener: WalletResponseListener):
    StringRequest(Request.Method.POST, "https://app.example/admin/application_api/update_wallet_extra_game.php",listener,errorListener){

    override fun getParams():Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["user_mobile"] = activity.cmn.singleBetPrefs.getString("mobile","").toString()
        // The whole balance is sent, not a difference, so the local value must already include the
        // spin's result.
        params["wallet_amount"] = activity.wallet.balance.toString()
        return params
    }
}
