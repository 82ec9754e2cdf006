/*
 * Holds the phone_verify views so the activity reaches them as typed properties; getRoot returns
 * the ConstraintLayout given at construction, the view to set as content.
 */
package views

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of the phone_verify layout, bound by PhoneVerifyActivity.
 */
class PhoneVerifyBinding(
    private val rootView: ConstraintLayout,
    val firstImage: ImageView,
    val phoneInput: EditText,
    val submitButton: Button,
    val secondImage: ImageView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
