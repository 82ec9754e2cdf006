package app.api

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.Jeckpot

/**
 * Jackpot wallet answers (WalletRequest): 0/1 the wallet loaded when the screen opens (answer,
 * error), 2/3 the update after a spin (answer, error).
 */
class JeckpotCallbacks(
    private val jeckpot: Jeckpot,
    private val code: Int
) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String?) {
        jeckpot.loadingDialog.dismiss()
        if (code == 0) {
            val wallet = Wallet.from(response)
            if (wallet == null) {
                onErrorResponse(null)
                return
            }
            jeckpot.wallet = wallet
            jeckpot.showWallet()
        } else {
            Wallet.checkUpdate(jeckpot, response)
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        jeckpot.loadingDialog.dismiss()
        Toast.makeText(jeckpot, "Check your internet connection", Toast.LENGTH_SHORT).show()
        // Without a wallet there is nothing to play against.
        if (code == 0 || code == 1) jeckpot.finish()
    }
}
