// Stands in for AdvancedWebView of the Android-AdvancedWebView library (im.delight.android.webview),
// which no registry here serves: a WebView that turns on JavaScript and DOM storage, as the
// library does, so embedded pages (the how-to-play video, the payment page) run in it. loadUrl,
// the one member the app calls, is WebView's own.
package im.delight.android.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Only the two-argument inflation constructor exists here, unlike the library, which also offers a
 * Context-only constructor.
 */
class AdvancedWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
