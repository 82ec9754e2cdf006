package app.api

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.SpinWheelActivity

/**
 * Spin wheel wallet answers: 0/1 the wallet loaded when the screen opens (WalletRequest2:
 * answer, error), 2/3 the update after a spin (WalletUpdateRequest: answer, error).
 */
class WalletResultListener(
    private val activity: SpinWheelActivity,
    private val code: Int
) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String?) {
        activity.loader.dismiss()
        if (code == 0) {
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
        activity.loader.dismiss()
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
        // Without a wallet there is nothing to play against.
        if (code == 0 || code == 1) activity.finish()
    }
}
