/*
 * One listener class serves the wallet replies of three game screens. Each constructor fixes which
 * code is the initial load, how to reach the loader and how to show the wallet. The code equal to
 * load parses a wallet, load+1 is that load's error, and the other two codes handle the balance
 * update.
 */
package app.api

import android.app.Activity
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import dialog.LoadingDialog
import mh.matka.screen.DragonTigerGameActivity
import mh.matka.screen.Jeckpot
import mh.matka.screen.SpinWheelActivity

/**
 * Wallet answers of the game screens, by code. Dragon Tiger (DragonTigerWalletRequest): 0/1 the update after
 * a round (answer, error), 2/3 the wallet loaded when the screen opens (answer, error). Spin wheel
 * (SpinWheelWalletRequest, WalletUpdateRequest) and jackpot (WalletRequest): 0/1 the wallet loaded when the
 * screen opens, 2/3 the update after a spin.
 */
class WalletResponseListener private constructor(
    private val activity: Activity,
    private val code: Int,
    private val load: Int,
    private val dialog: () -> LoadingDialog,
    private val show: (Wallet) -> Unit
) : Response.Listener<String>, Response.ErrorListener {

    /**
     * Dragon Tiger numbers its load as 2 and the other screens as 0, so the same code means
     * different replies on different screens.
     */
    constructor(activity: DragonTigerGameActivity, code: Int) : this(activity, code, 2, { activity.loadingDialog },
        { activity.wallet = it; activity.updateBalanceText() })

    constructor(activity: SpinWheelActivity, code: Int) : this(activity, code, 0, { activity.loader },
        { activity.wallet = it; activity.updateBalanceText() })

    constructor(jeckpot: Jeckpot, code: Int) : this(jeckpot, code, 0, { jeckpot.loadingDialog },
        { jeckpot.wallet = it; jeckpot.showWallet() })

    override fun onResponse(response: String?) {
        // The dialog is looked up on each call, so it is whatever the screen holds when the reply
        // arrives.
        dialog().dismiss()
        if (code == load) {
            val wallet = Wallet.from(response)
            if (wallet == null) {
                // A reply that is not a wallet is handled like a network error, which also closes
                // the screen.
                onErrorResponse(null)
                return
            }
            show(wallet)
        } else {
            Wallet.checkUpdate(activity, response)
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        dialog().dismiss()
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
        // Without a wallet there is nothing to play against.
        if (code == load || code == load + 1) activity.finish()
    }
}
