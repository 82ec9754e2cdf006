/*
 * Groups the register form's views so each field's input, row, icon and frame can be reached by
 * name. The four EditTexts share a type, so a reordered argument still compiles and then reads,
 * say, the name as the mobile number.
 */
package databinding

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Views of the register layout, bound by Register in this argument order.
 */
class RegisterBinding(
    private val rootView: LinearLayout,
    val confirmPasswordInput: EditText,
    val frameConfirmPassword: FrameLayout,
    val frameMobile: FrameLayout,
    val frameName: FrameLayout,
    val framePassword: FrameLayout,
    val layoutConfirmPassword: LinearLayout,
    val layoutMobile: LinearLayout,
    val layoutName: LinearLayout,
    val layoutPassword: LinearLayout,
    val mobileInput: EditText,
    val nameInput: EditText,
    val confirmPasswordToggle: ImageView,
    val ivMobile: ImageView,
    val ivName: ImageView,
    val passwordToggle: ImageView,
    val passwordInput: EditText,
    val tvSignIn: TextView,
    val btnRegister: LinearLayout
) : ViewBinding {
    /**
     * Returns the LinearLayout given at construction.
     */
    override fun getRoot(): LinearLayout = rootView
}
