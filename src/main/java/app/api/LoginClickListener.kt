/*
 * Serves two login-screen buttons, chosen by which constructor built the instance. Passing
 * (binding, login) makes a submit button that validates the form and sends a login request.
 * Passing (login, binding) makes a toggle that flips password visibility. The submit path stores a
 * new loading dialog on the activity before sending, so LoginCallbacks can dismiss that same
 * dialog when the request ends.
 */
package app.api

import android.text.InputType
import android.view.View
import app.databinding.LoginBinding
import dialog.LoadingDialog
import network.QueueProvider
import com.android.volley.DefaultRetryPolicy
import mh.matka.R
import mh.matka.screen.Login

class LoginClickListener : View.OnClickListener {

    private val login: Login
    private val binding: LoginBinding
    private val type: Int

    /**
     * Only the argument order separates the two constructors; this order gives type 1, the submit
     * action.
     */
    constructor(binding: LoginBinding, login: Login) {
        this.binding = binding
        this.login = login
        type = 1
    }

    constructor(login: Login, binding: LoginBinding) {
        this.login = login
        this.binding = binding
        type = 0
    }

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // toggles password visibility
                login.passwordVisible = !login.passwordVisible
                // The activity's passwordVisible flag is the single source of truth, and the input
                // type and icon both follow it.
                binding.password.inputType = if (login.passwordVisible) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Places the cursor at the end of the text after the input type changes.
                binding.password.setSelection(binding.password.text.length)
                binding.passwordToggle.setImageResource(if (login.passwordVisible) R.drawable.visibility else R.drawable.visibility_off)

            }
            1 -> {
                // Only the character count is checked: 9 characters are rejected, any 10 or more
                // pass.
                if (binding.mobileInput.text.length < 10) {
                    login.cmn.showToast("Enter Valid Mobile Number..")
                } else if ((binding.password.text.length == 0)) {
                    login.cmn.showToast("Enter Password..")
                } else {
                    // Assigned to the activity before the request is queued, so the callbacks
                    // dismiss this dialog rather than an older one.
                    login.progressDialog = LoadingDialog(login)
                    login.progressDialog.show()
                    // Types 4 and 5 fall into the else branches of LoginCallbacks, the
                    // login-result and dismissing error paths.
                    val listener = LoginCallbacks(login,4)
                    val errorListener = LoginCallbacks(login,5)
                    val apiRequest = AccountRequest(login, listener, errorListener)
                    // Timeout 0 ms, one retry, backoff multiplier 1.0.
                    apiRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
                    val requestQueue = QueueProvider.getQueue(login.applicationContext)
                    requestQueue.add(apiRequest)
                }
            }
        }
    }
}
