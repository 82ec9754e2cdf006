/*
 * Plays a how-to video: it reads the how_to_play value from the singlebets preferences, builds a
 * URL from it with UrlBuilder and loads that into an AdvancedWebView; the back image gets a
 * BackClickListener with index 14.
 */
package mh.matka.screen

import android.os.Bundle
import android.widget.ImageView
import app.api.BaseActivity
import app.bet.BackClickListener
import text.UrlBuilder
import im.delight.android.webview.AdvancedWebView
import mh.matka.R

class WebView : BaseActivity() {

    companion object {
        const val defaultFlag = 0
    }

    lateinit var webView: AdvancedWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if this activity has no action bar.
        supportActionBar!!.hide()
        setContentView(R.layout.web_view)
        val backImage = findViewById<ImageView>(R.id.backButton)

        backImage.setOnClickListener(BackClickListener(14, this))

        webView = findViewById<AdvancedWebView>(R.id.yt_player)

        val sp = getSharedPreferences("singlebets", MODE_PRIVATE)
        val webUrl = sp.getString("how_to_play", "")

        val url = UrlBuilder.buildUrl(
            "https://www.youtube.com/embed/",
            webUrl
        )

        webView.loadUrl(url)
    }
}
