/*
 * On code 1, the payment flow, checks each finished page and ends the screen when the URL path
 * mentions success or fail. Code 0 gets only the default handling.
 */
package app.api

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

/**
 * Keeps the pages of a screen's WebView inside it: 0 the web game, 1 the payment page. The payment
 * page ends on a page whose path says success or fail; the screen then tells the user and closes.
 */
class WebViewClientImpl(private val activity: Activity, private val code: Int) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        when (code) {
            1 -> {
                // Only the lowercased path is tested, so a query such as ?status=success does not
                // count, while a path /Success/ does.
                val path = Uri.parse(url ?: "").path?.lowercase() ?: ""
                if (path.contains("success")) {
                    Toast.makeText(activity, "Payment successful", Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else if (path.contains("fail")) {
                    Toast.makeText(activity, "Payment failed", Toast.LENGTH_SHORT).show()
                    activity.finish()
                }
            }
        }
    }
}
