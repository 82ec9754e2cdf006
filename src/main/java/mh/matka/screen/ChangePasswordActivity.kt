/*
 * Posts a password change from a screen with two fields, after checking that both fields hold
 * text. A loading dialog is shown before the request is queued, and PasswordChangeListener
 * instances receive both the success and the error answers.
 */
package mh.matka.screen

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.api.BaseActivity
import app.api.PasswordChangeListener
import app.api.cmn
import app.bet.AccountRequest
import com.android.volley.DefaultRetryPolicy
import dialog.LoadingDialog
import mh.matka.R
import network.QueueProvider

/**
 * Changes the password: AccountRequest level 2 posts the old and new password with the stored
 * mobile to change_password.php; PasswordChangeListener handles the answer.
 */
class ChangePasswordActivity : BaseActivity() {

    lateinit var etOldPassword: EditText
    lateinit var etNewPassword: EditText
    var loader: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.change_password)
        etOldPassword = findViewById(R.id.etOldPassword)
        etNewPassword = findViewById(R.id.etNewPassword)
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<Button>(R.id.changePasswordButton).setOnClickListener {
            // Either field being empty stops here, before any dialog or request.
            if (etOldPassword.text.isEmpty() || etNewPassword.text.isEmpty()) {
                cmn.showToast("Enter Password")
                return@setOnClickListener
            }
            // The dialog is kept in a public field rather than a local one.
            loader = LoadingDialog(this).also { it.show() }
            val request = AccountRequest(this, PasswordChangeListener(this, 0), PasswordChangeListener(this, 1))
            // Zero initial timeout, one retry, backoff 1.
            request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
            // The request goes to the queue for the application context.
            QueueProvider.getQueue(applicationContext).add(request)
        }
    }
}
