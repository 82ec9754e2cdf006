/*
 * Opens a payment page in a WebView after checking that the launching intent carries a payment
 * URL, an order id and a user token. If any of the three is null or empty, a short error toast
 * appears and the activity finishes before the WebView is set up. Otherwise JavaScript is enabled,
 * WebViewClientImpl is attached and the page is loaded. The back button is wired before the check,
 * so it is set even on the failing path.
 */
package mh.matka.screen

import mh.matka.R
import app.api.BaseActivity
import app.api.WebViewClientImpl
import app.bet.BackClickListener
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast

class PaymentWebViewActivity : BaseActivity() {

    private lateinit var webView: WebView
    /**
     * Filled from the intent in onCreate; in this file it only takes part in the validation.
     */
    private var orderId: String? = null
    private var userToken: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pay_web_view)
        supportActionBar?.hide()

        webView = findViewById(R.id.webView)
        val backButton: ImageView =findViewById(R.id.backButton)
        backButton.setOnClickListener(BackClickListener(10,this))

        // Get the payment URL from intent
        val paymentUrl = intent.getStringExtra("payment_url")
        orderId = intent.getStringExtra("order_id")
        userToken = intent.getStringExtra("user_token")
        intent.getStringExtra("amount")

        
        // Example: an intent with a URL and order id but an empty user token fails here, shows the
        // toast and returns, so loadUrl is never reached.
        if (paymentUrl.isNullOrEmpty() || 
            orderId.isNullOrEmpty() || 
            userToken.isNullOrEmpty()) {
            Toast.makeText(
                this,
                "Invalid payment data",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        // Must run before loadUrl so the first page loads with JavaScript and the client in place.
        // Past the check, paymentUrl is smart-cast to non-null, which is why loadUrl accepts it.
        setupWebView()
        
        // Show info message
        Toast.makeText(
            this,
            "Do not close this screen until payment is complete",
            Toast.LENGTH_LONG
        ).show()

        // Load payment URL
        webView.loadUrl(paymentUrl)
    }



    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClientImpl(this,1)
    }
}
