package app.api

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.DragonTigerGameActivity

/**
 * Dragon Tiger wallet answers (WalletRequest3): 0/1 the update after a round (answer, error),
 * 2/3 the wallet loaded when the screen opens (answer, error).
 */
class WalletResponseListener(
    private val activity: DragonTigerGameActivity,
    private val code: Int
) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String?) {
        activity.gameController.dismiss()
        if (code == 2) {
            val wallet = Wallet.from(response)
            if (wallet == null) {
                onErrorResponse(null)
                return
            }
            activity.wallet = wallet
            activity.updateBalanceText()
        } else {
            Wallet.checkUpdate(activity, response)
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        activity.gameController.dismiss()
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
        // Without a wallet there is nothing to play against.
        if (code == 2 || code == 3) activity.finish()
    }
}
