/*
 * Builds the phone-verify screen from its layout and wires the submit button to a
 * BackClickListener. On Android 13 and later it asks for the notification permission, then sends a
 * support request through the queue from QueueProvider. The request's two listeners are
 * PhoneVerifyResponseListener instances built with this activity, told apart only by the codes 0
 * and 1.
 */
package mh.matka.screen

import dialog.LoadingDialog
import views.PhoneVerifyBinding
import app.api.BaseActivity
import app.api.PhoneVerifyResponseListener
import app.bet.BackClickListener
import app.bet.PhoneSupportRequest
import app.util.notify.AppUtils
import network.QueueProvider
import com.android.volley.Request
import com.android.volley.DefaultRetryPolicy
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

class PhoneVerifyActivity : BaseActivity() {
    private lateinit var binding: PhoneVerifyBinding
    private lateinit var cmn: AppUtils
    /**
     * Public and nullable; nothing in this file assigns it, so it stays null unless set from
     * elsewhere.
     */
    var progressDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // The inflated root must be a ConstraintLayout, since it is cast to one after the checks.
        val view = layoutInflater.inflate(2131492921, null, false)

        // A required child view that is absent fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131296393) ?: missing(2131296393)
        val phoneInput = ViewBindings.findChildViewById<EditText>(view, 2131296536) ?: missing(2131296536)
        // Presence-only checks: these views are not kept in the binding, but their absence still
        // aborts onCreate.
        if (ViewBindings.findChildViewById<ImageView>(view, 2131297030) == null) missing(2131297030)
        if (ViewBindings.findChildViewById<TextView>(view, 2131297056) == null) missing(2131297056)
        val submitButton = ViewBindings.findChildViewById<Button>(view, 2131297102) ?: missing(2131297102)
        val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131297120) ?: missing(2131297120)
        val root = view as ConstraintLayout
        binding = PhoneVerifyBinding(root, firstImage, phoneInput, submitButton, secondImage)
        setContentView(root)

        cmn = AppUtils(this)


        // The submit button gets BackClickListener with code 11, the same class this document uses
        // for back buttons with codes 8 and 10.
        binding.submitButton.setOnClickListener(BackClickListener(11,this))

        // Request POST_NOTIFICATIONS permission if on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asked only when not already granted. The answer comes back with request code 1001,
            // and this class does not override a permission-result handler.
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1001)
            }
        }

        // The request is sent from onCreate, so recreating the screen, for example
        // on rotation, sends the support request again.
        val queue = QueueProvider.getQueue(applicationContext)
        // The listener instances differ only by their code; the trailing 10 is passed to
        // PhoneSupportRequest as given.
        val req: Request<*> = PhoneSupportRequest(
            "https://appserver.example/admin/application_api/get_support.php",
            PhoneVerifyResponseListener(this, 0),
            PhoneVerifyResponseListener(this, 1),
            10
        )
        // 5000 ms initial timeout, one retry, multiplier 1.0. On timeout, the next timeout grows
        // by 5000 × 1.0 to 10000 ms, so a silent server can take about 15 seconds before the error
        // path runs.
        req.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)

        // Added only after the retry policy is set, so the policy applies from the first attempt.
        queue.add(req)

    }
}
