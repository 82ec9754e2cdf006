/*
 * Handles three kinds of click on the registration screen, chosen by pos. Codes 0 and 1 toggle
 * whether the password or the confirm-password field shows its text, and codes 2 and up validate
 * the form and send the request. Sending puts a loading dialog on Register and queues an
 * AccountRequest whose success and error callbacks are RegisterCallback instances. Those callbacks
 * dismiss the loader and store the login data.
 */
package app.api

import android.text.InputType
import android.view.View
import network.QueueProvider
import app.bet.AccountRequest
import databinding.RegisterBinding
import dialog.LoadingDialog
import com.android.volley.DefaultRetryPolicy
import mh.matka.R
import mh.matka.screen.Register

class RegisterClickListener(private val register: Register,private val binding: RegisterBinding,private val pos:Int) : View.OnClickListener {

    /**
     * Without a pos argument the listener is built with pos 2, which submits the form.
     */
    constructor(binding: RegisterBinding, register: Register):this(register,binding,2)

    override fun onClick(v: View?) {
        when(pos){
            0 -> {
                // register.busy is the visibility flag for the password field: true shows the text
                // and the "on" icon, false masks it.
                register.busy = !register.busy
                val inputType =
                    if (register.busy) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                binding.passwordInput.inputType = inputType
                val icon =
                    if (register.busy) R.drawable.ic_visibility_on
                    else R.drawable.ic_visibility_off

                binding.passwordToggle.setImageResource(icon)

                // Move cursor to the end
                binding.passwordInput.setSelection(binding.passwordInput.text?.length ?: 0)
            }
            1 -> {
                // register.isLoading plays the same visibility-flag role for the confirm-password
                // field.
                register.isLoading = !register.isLoading
                val inputType =
                    if (register.isLoading) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                binding.confirmPasswordInput.inputType = inputType
                val icon =
                    if (register.isLoading) R.drawable.ic_visibility_on
                    else R.drawable.ic_visibility_off

                binding.confirmPasswordToggle.setImageResource(icon)

                // Move cursor to the end
                binding.confirmPasswordInput.setSelection(binding.confirmPasswordInput.text?.length ?: 0)
            }
            else -> {
                // The checks run in order and only the first failing one shows a toast. Only the
                // length of the mobile number is tested, so "12345" (5 < 10) is rejected while any
                // 10 or more characters pass.
                if (binding.nameInput.text.isNullOrEmpty()){
                    register.cmn.showToast("Enter Name")
                }else if (binding.mobileInput.text.isNullOrEmpty() || binding.mobileInput.text!!.length<10){
                    register.cmn.showToast("Enter Valid Mobile Number")
                }else if (binding.passwordInput.text.isNullOrEmpty()){
                    register.cmn.showToast("Enter Password")
                }else if (binding.passwordInput.text!!.length<6){
                    register.cmn.showToast("Enter Valid Password (6 Char)")
                }else if (binding.confirmPasswordInput.text.toString() != binding.passwordInput.text.toString()){
                    register.cmn.showToast("Password and Confirm Password do not match")
                }else {

                    val loader = LoadingDialog(register)
                    loader.show()
                    // The loader is stored on register so that RegisterCallback can dismiss it on
                    // every outcome.
                    register.loader = loader
                    val queue = QueueProvider.getQueue(register.applicationContext)
                    val c = RegisterCallback(register)
                    // Two separate RegisterCallback instances serve as the success and error
                    // listeners; both act on the same Register.
                    val errorListener = RegisterCallback(register)
                    val request = AccountRequest(register, c, errorListener)
                    // The retry policy is built with an initial timeout of 0 ms, one retry and a
                    // backoff multiplier of 1.0.
                    request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
                    queue.add(request)
                }
            }
        }
    }
}
