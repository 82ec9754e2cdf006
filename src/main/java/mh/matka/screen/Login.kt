/*
 * Builds the login screen and starts its background work. onCreate fills the mobile field from an
 * optional "mobile" extra and styles the forgot-password and sign-up texts. It attaches click
 * listeners, then starts three independent asynchronous calls: a support-number request, an
 * account request and a Firebase messaging token fetch. Their results return through
 * LoginCallbacks, whose codes 0 to 3 tell them apart; the account request's errors go to
 * ErrorListener 14.
 */
package mh.matka.screen

import android.annotation.SuppressLint
import app.handler.ErrorListener
import dialog.LoadingDialog
import app.ui.ForgotPasswordSpan
import app.databinding.LoginBinding
import network.QueueProvider
import app.api.AccountRequest
import app.api.BaseActivity
import app.api.LoginCallbacks
import app.api.LoginClickListener
import app.bet.BackClickListener
import app.bet.PhoneSupportRequest
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import com.google.firebase.messaging.FirebaseMessaging

class Login : BaseActivity() {
    lateinit var binding: LoginBinding
    var passwordVisible = false
    lateinit var sessionStore: AppUtils
    var token: String? = null
    lateinit var progressDialog: LoadingDialog
    /**
     * Assigned only when the extra is present; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mobile: String

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(intent!= null && intent.getStringExtra("mobile")!=null){
            mobile = intent.getStringExtra("mobile")!!
        }


        sessionStore = AppUtils(this)

        val spannableTwo = SpannableString("Forgot Password ?")
        // The span covers the whole text, so a tap anywhere on it reaches ForgotPasswordSpan.
        spannableTwo.setSpan(ForgotPasswordSpan(), 0, spannableTwo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.forgotPasswordText.text = spannableTwo

        val spannableThree = SpannableString("Sign up")
        spannableThree.setSpan(UnderlineSpan(), 0, spannableThree.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.signUpText.text = spannableThree

        // Repeats the check, so the lateinit mobile is read only when it was assigned above.
        if(intent!= null && intent.getStringExtra("mobile")!=null){
            binding.mobileInput.setText(mobile)
        }

        // The same class is built with its arguments in opposite order here and on the next line.
        binding.backButton.setOnClickListener(LoginClickListener(this, binding))
        binding.signUpLayout.setOnClickListener(LoginClickListener(binding,this))
        // The text has its own listener, BackClickListener code 7, separate from the layout around
        // it.
        binding.signUpText.setOnClickListener(BackClickListener(7,this))


        val supportNumber = QueueProvider.getQueue(applicationContext)

        val requestNumber: Request<*> = PhoneSupportRequest("https://api.example/admin/application_api/get_support.php", LoginCallbacks(this, 2), LoginCallbacks(this, 3), 6)
        // A 5000 ms timeout, unlike the account request's 0, and one retry each.
        requestNumber.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        supportNumber.add(requestNumber)


        val queue: RequestQueue = QueueProvider.getQueue(applicationContext)
        val stringRequest: Request<*> = AccountRequest(this, LoginCallbacks(this, 0), ErrorListener(14))
        stringRequest.setRetryPolicy(DefaultRetryPolicy(0,  1, 1f))
        queue.add(stringRequest)


        // Runs alongside both requests, so the three callbacks may arrive in any order.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(LoginCallbacks(this, 1))
    }

    companion object {
        const val defaultCode = 0
    }
}
