/*
 * Validates a withdrawal form and, when it passes, sends the withdrawal request. onClick checks
 * the amount and mobile fields, then the amount against the cached wallet and the min and max
 * limits from the constructor. On success it saves the payout number to preferences, shows a
 * loading dialog and queues an AccountRequest. The dialog is handed to both listeners.
 */
package app.api

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import app.bet.AccountRequest
import app.bet.ErrorListener
import databinding.WithdrawBinding
import dialog.LoadingDialog
import network.QueueProvider
import com.android.volley.DefaultRetryPolicy
import mh.matka.screen.WithdrawFund

class WithdrawClickListener(
    private val binding: WithdrawBinding,
    private val pref: SharedPreferences,
    private val activity : WithdrawFund,
    private val minAmount : Int,
    private val maxAmount : Int

) : View.OnClickListener {

    override fun onClick(v: View?) {
        val amount: String = binding.amountInput.text.toString()
        val mobile = binding.mobileInput.text.toString()
        // The wallet is a string preference, read as 0 when absent.
        val wallet = pref.getString("wallet", "0")!!.toInt()
        if (amount.isEmpty()) {
            activity.cmn.showToast("Enter Valid Amount")
        } else if (mobile.isEmpty()) {
            activity.cmn.showToast("Enter Mobile Number")
        } else {
            // Order matters: with wallet 500, min 100 and max 1000, an amount of 600 fails the
            // wallet check first, and 50 gets the minimum message.
            if (amount.toInt() > wallet) {
                activity.cmn.showToast("wallet ineffective")
            }
            else if (amount.toInt() < minAmount) {
                activity.cmn.showToast("Minimum Withdraw Amount should be greater than $minAmount")
            }
            else if (amount.toInt() > maxAmount) {
                activity.cmn.showToast("Withdraw Amount should be less than $maxAmount")
            }
            else {
                // This shadows the mobile checked above, reading activity.binding instead of the
                // constructor binding.
                val mobile = activity.binding.mobileInput.text.toString()
                // remember the number the payout goes to
                activity.apply {

                    getSharedPreferences("singlebets", Context.MODE_PRIVATE).edit()
                        .putString("paytm_number",mobile).apply()
                }
                val dialog = LoadingDialog(activity)
                dialog.show()
                // The dialog goes to both listeners; type 0 and code 11 select their behaviour.
                val listener = WithdrawListener(dialog, activity, 0)
                val errorListener = ErrorListener(dialog,11)
                val apiRequest = AccountRequest(activity, listener, errorListener)
                // Same retry settings as login: timeout 0 ms, one retry, backoff 1.0.
                apiRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
                val requestQueue = QueueProvider.getQueue(activity.applicationContext)
                requestQueue.add(apiRequest)
            }

        }
    }
}
