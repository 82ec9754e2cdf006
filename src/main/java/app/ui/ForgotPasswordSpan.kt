/*
 * A clickable text span that only shows a short toast in the tapped view's context; it starts no
 * screen and sends no request.
 */
package app.ui

import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

/**
 * Span of Login's "Forgot Password ?" text: the app has no reset request, so it points to support.
 */
class ForgotPasswordSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        Toast.makeText(widget.context, "Contact support to reset your password", Toast.LENGTH_SHORT).show()
    }
}
