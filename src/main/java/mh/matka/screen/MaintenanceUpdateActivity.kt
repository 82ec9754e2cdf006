/*
 * Shows either an app-update screen or a maintenance screen, chosen by the "screenType" intent
 * extra. onCreate inflates the layout and checks each required child view in a fixed order. Only
 * when all of them are found does it build a ScreenBinding, set the content view and set the text.
 * Three controls get a MaintenanceClickListener with codes 0 to 2, and if any required view is
 * missing the method throws a NullPointerException naming that view's resource.
 */
package mh.matka.screen

import mh.matka.R
import bindings.ScreenBinding
import app.api.BaseActivity
import ui.MaintenanceClickListener
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

class MaintenanceUpdateActivity : BaseActivity() {
    lateinit var binding: ScreenBinding
    /**
     * Assigned only from the launching intent, so a launch without "screenType" leaves it unset
     * and reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var screenType: String
    companion object
    {
        private const val INITIAL_VALUE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent so the root can be checked and cast before it is attached by
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_maintenance_update, null, false)
        // Id of the required view that is checked next; reported if it is missing
        var missingId = R.id.iv_logo
        // missingId is advanced before each lookup, so when a lookup fails and the nested ifs fall
        // through, it names exactly that view; for example, a missing ll_primary leaves missingId
        // as R.id.ll_primary.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_logo) != null) {
            missingId = R.id.ll_update
            val updateLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_update)
            if (updateLayout != null) {
                missingId = R.id.ll_primary
                val primaryLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_primary)
                if (primaryLayout != null) {
                    missingId = R.id.ll_secondary
                    val secondaryLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_secondary)
                    if (secondaryLayout != null) {
                        // The root of activity_maintenance_update must be a ConstraintLayout, or
                        // this cast throws ClassCastException.
                        val rootLayout = view as ConstraintLayout
                        missingId = R.id.tv_title
                        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                        if (titleText != null) {
                            missingId = R.id.tv_message
                            val messageText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_message)
                            if (messageText != null) {
                                // iv_logo is only checked for presence and is not stored in the
                                // binding.
                                binding = ScreenBinding(rootLayout, updateLayout, primaryLayout, secondaryLayout, titleText, messageText, 0)
                                setContentView(rootLayout)
                                supportActionBar?.hide()
                                intent?.getStringExtra("screenType")?.let { screenType = it }
                                // Only the exact value "appveriosn" shows the update layout; any
                                // other value takes the maintenance branch.
                                if (screenType == "appveriosn") {
                                    binding.updateLayout.visibility = View.VISIBLE
                                    binding.titleText.text = "App will be update"
                                    binding.messageText.text = "Please update to continue using the app."
                                } else {
                                    binding.updateLayout.visibility = View.GONE
                                    // A missing "message" extra is shown as the text "null"
                                    // because of toString.
                                    binding.titleText.text = intent.getStringExtra("message").toString()
                                    binding.messageText.text = "We're upgrading our systems to serve you better."
                                }
                                // Codes 0, 1 and 2 choose what each control does in
                                // MaintenanceClickListener.
                                binding.updateLayout.setOnClickListener(
                                    MaintenanceClickListener(this, 0)
                                )
                                binding.primaryButton.setOnClickListener(
                                    MaintenanceClickListener(this, 1)
                                )
                                binding.secondaryButton.setOnClickListener(
                                    MaintenanceClickListener(this, 2)
                                )
                                // Returning here skips the throw below, which is reached only when
                                // a required view lookup has failed.
                                return
                            }
                        }
                    }
                }
            }
        }
        // Turns the id into its full resource name so the exception message shows which view is
        // missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
   }
