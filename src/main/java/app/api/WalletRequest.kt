/*
 * Builds the wallet POST requests for the Jeckpot game screen. One constructor reads the balance
 * for the stored mobile number. The other, told apart by an extra byte, sends the screen's current
 * wallet balance back. getParams picks the form fields from the stored type at send time, so the
 * balance sent is whatever the screen holds when the request is sent.
 */
package app.api

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import mh.matka.screen.Jeckpot
import java.util.HashMap

class WalletRequest : StringRequest {

    // 0 reads the wallet, 1 sends the updated wallet
    private val type: Int
    private val screen: Jeckpot

    constructor(
        screen: Jeckpot,
        listener: WalletResponseListener,
        errorListener: WalletResponseListener,
    ) : super(Request.Method.POST, "https://service.example/admin/application_api/get_wallet.php", listener, errorListener) {
        type = 0
        this.screen = screen
    }

    // the extra byte only tells this constructor apart from the read request
    constructor(
        screen: Jeckpot,
        listener: WalletResponseListener,
        errorListener: WalletResponseListener,
        update: Byte,
    ) : super(Request.Method.POST, "https://service.example/admin/application_api/update_wallet_extra_game.php", listener, errorListener) {
        type = 1
        this.screen = screen
    }

    /**
     * Called by Volley when the body is built, after construction.
     */
    override fun getParams(): MutableMap<String, String> {
        val param = HashMap<String, String>()

        if (type == 0) {
            // The mobile is read from preferences, giving "" when none is stored.
            param["phone_number"] = screen.cmn.singleBetPrefs.getString("mobile", "").toString()
        } else {
            param["user_mobile"] = screen.cmn.singleBetPrefs.getString("mobile", "").toString()
            // The balance is a Double, so 150 is sent as "150.0"; secure_key carries the same
            // string.
            param["wallet_amount"] = screen.wallet.balance.toString()
            param["secure_key"] = screen.wallet.balance.toString()
        }
        return param
    }
}
