/*
 * Builds the profile screen and attaches ProfileClickListener codes 0 and 1 to the binding's
 * header and action views. It then loads the account data at once. A LoadingDialog is shown before
 * the AccountRequest is queued, and the same dialog is handed to both the RequestCallback and the
 * ErrorListener, each created with code 3. Both result paths therefore hold the dialog that is
 * open during the request.
 */
package mh.matka.screen

import dialog.LoadingDialog
import bindings.ScreenBinding
import app.api.BaseActivity
import app.api.ProfileClickListener
import app.bet.ErrorListener
import app.bet.RequestCallback
import app.bet.AccountRequest
import app.util.notify.AppUtils
import network.QueueProvider
import com.android.volley.Request
import com.android.volley.DefaultRetryPolicy
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

class Profile : BaseActivity() {
    private lateinit var cmn: AppUtils
    /**
     * Public, unlike the other fields, so code holding this activity can reach the bound views.
     */
    lateinit var binding: ScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout root must be a ConstraintLayout; the cast below throws otherwise.
        val view = layoutInflater.inflate(2131492923, null, false)

        // A required child view that is absent fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296356) ?: missing(2131296356)
        val saveButton = ViewBindings.findChildViewById<Button>(view, 2131296390) ?: missing(2131296390)
        val firstInput = ViewBindings.findChildViewById<EditText>(view, 2131296533) ?: missing(2131296533)
        val secondInput = ViewBindings.findChildViewById<EditText>(view, 2131296537) ?: missing(2131296537)
        if (ViewBindings.findChildViewById<ImageView>(view, 2131296622) == null) missing(2131296622)
        // A wrong root type throws ClassCastException here, before the lookups that follow run.
        val root = view as ConstraintLayout
        val thirdInput = ViewBindings.findChildViewById<EditText>(view, 2131297005) ?: missing(2131297005)
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131297026) == null) missing(2131297026)
        if (ViewBindings.findChildViewById<TextView>(view, 2131297070) == null) missing(2131297070)
        // The same ScreenBinding class that MyBids builds with a six-argument list; here the
        // trailing 2 is passed as given.
        binding = ScreenBinding(root, backButton, saveButton, firstInput, secondInput, thirdInput, 2)
        setContentView(root)
        // Hidden after setContentView here, while the other screens hide it first; both happen
        // within onCreate.
        supportActionBar?.hide()

        cmn = AppUtils(this)
        binding.headerView.setOnClickListener(ProfileClickListener(this,0))
        binding.actionView.setOnClickListener(ProfileClickListener(this,1))

        val progressDialog = LoadingDialog(this)
        // Shown before the request is built, so the dialog is up for the whole request.
        progressDialog.show()

        val responseListener = RequestCallback(3, progressDialog, this)
        val errorListener = ErrorListener(progressDialog, 3)
        val stringRequest: Request<*> = AccountRequest(this, responseListener, errorListener)
        // With a 0 ms initial timeout, the backoff adds 0 × 1.0, so the single retry also gets a 0
        // ms timeout.
        stringRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        // The request is sent from onCreate, so the profile request is sent again whenever the
        // screen is recreated.
        val requestQueue = QueueProvider.getQueue(this)
        // The queue is fetched with this activity as context, whereas PhoneVerifyActivity passes
        // applicationContext.
        requestQueue.add(stringRequest)

    }
}
