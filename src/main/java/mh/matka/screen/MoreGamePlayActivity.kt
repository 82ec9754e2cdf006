/*
 * Shows a page inside a WebView. onCreate builds the binding from the inflated layout, enables
 * JavaScript and DOM storage, attaches WebViewClientImpl and a plain WebChromeClient, then loads
 * the "url" extra or a fixed fallback address. Back presses first walk the WebView's own history
 * and leave the screen only when there is none left. The on-screen back button uses a
 * BackClickListener instead.
 */
package mh.matka.screen

import dialog.LoadingDialog
import layouts.MoreGamePlayBinding
import app.api.BaseActivity
import app.api.WebViewClientImpl
import app.bet.BackClickListener
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings

class MoreGamePlayActivity : BaseActivity() {
    private lateinit var binding: MoreGamePlayBinding
    /**
     * Created in onCreate and dismissed in onBackPressed after goBack; nothing in this file shows
     * it.
     */
    private lateinit var progressDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val view = layoutInflater.inflate(2131492916, null, false)

        // A required child view that is absent fails with its resource name
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131296356) ?: missing(2131296356)
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131297026) == null) missing(2131297026)
        if (ViewBindings.findChildViewById<TextView>(view, 2131297028) == null) missing(2131297028)
        val webView = ViewBindings.findChildViewById<WebView>(view, 2131297117) ?: missing(2131297117)
        val root = view as LinearLayout
        binding = MoreGamePlayBinding(root, backButton, webView, 2)
        setContentView(root)
        // Must exist before the first back press, since onBackPressed dereferences it without a
        // check.
        progressDialog = LoadingDialog(this)
        // WebView configuration
        val webSettings: WebSettings = (binding.webView as WebView).settings
        // Both settings are switched on before any load, so the first page already runs with them.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Use custom WebViewClient
        (binding.webView as WebView).webViewClient = WebViewClientImpl(this, 0)
        // Use a default WebChromeClient
        (binding.webView as WebView).webChromeClient = WebChromeClient()
        // Get the URL from the intent
        val urlToLoad = intent.getStringExtra("url") ?: "https://www.google.com"
        // Logs the address at error level on every launch, including when the fallback is used.
        Log.e("TAG", "Loading URL: $urlToLoad")
        // Load the URL in the WebView
        (binding.webView as WebView).loadUrl(urlToLoad)


        (binding.backButton as ImageView).setOnClickListener(BackClickListener(8, this))

    }

    /**
     * Example: after the first page loads and one link is followed, the first back press returns
     * to the first page and dismisses the dialog. The second finds no history and hands the press
     * to the dispatcher.
     */
    override fun onBackPressed() {
        // Check if WebView can go back
        if ((binding.webView as WebView).canGoBack()) {
            (binding.webView as WebView).goBack()
            // Dismissed after every in-page back step, whether or not the dialog was showing.
            progressDialog.dismiss()
        } else {
            // If no more pages, call the default behavior
            onBackPressedDispatcher.onBackPressed() 
        }
    }
}
