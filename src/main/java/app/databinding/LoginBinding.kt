/*
 * Inflates the login layout and gathers its views into one object, failing at once if an expected
 * child is missing. The constructor is private, so inflate is the only way to get one. The field
 * names follow the layout ids, not what Login does with the views.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import mh.matka.R

/**
 * Views of the login layout. backButton is the frame of the password eye (passwordToggle) and
 * signUpLayout the login button, as Login wires them.
 */
class LoginBinding private constructor(
    private val rootView: LinearLayout,
    val mobileInput: EditText,
    val password: EditText,
    val backButton: FrameLayout,
    val passwordToggle: ImageView,
    val forgotPasswordText: TextView,
    val signUpLayout: LinearLayout,
    val signUpText: TextView,
    val callLayout: LinearLayout,
    val whatsAppLayout: LinearLayout
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginBinding {
            // Inflated with no parent, so the root gets no parent layout params and is not
            // attached anywhere.
            val view = inflater.inflate(R.layout.login, null, false)
            // A required child view that is absent fails with its resource name
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The layout root must be a LinearLayout, or this cast throws.
            return LoginBinding(
                view as LinearLayout, find(R.id.mobileInput), find(R.id.password), find(R.id.backButton),
                find(R.id.passwordToggle), find(R.id.forgotPasswordText), find(R.id.signUpLayout),
                find(R.id.signUpText), find(R.id.callLayout), find(R.id.whatsAppLayout)
            )
        }
    }
}
