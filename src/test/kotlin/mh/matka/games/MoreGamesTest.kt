/*
 * Robolectric tests of the more-games menu, the web game player and the games that need a wallet.
 * The menu test finds each card by its label text and checks which activity its click starts. The
 * web test loads a URL from the "url" extra and walks back through the WebView's history before
 * the screen closes. The last test shows that each wallet game closes with a toast when the wallet
 * cannot be loaded.
 */
package mh.matka.games

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.api.WebViewClientImpl
import mh.matka.AppTest
import mh.matka.R
import mh.matka.galidisawar.GalidisawarActivity
import mh.matka.screen.DragonTigerGameActivity
import mh.matka.screen.Jeckpot
import mh.matka.screen.MoreGameActivity
import mh.matka.screen.MoreGamePlayActivity
import mh.matka.screen.SpinWheelActivity
import mh.matka.starline.StarlineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreGamesTest : AppTest() {

    @Test
    fun eachCardOpensTheGameItNames() {
        loggedIn()
        val a = launch(MoreGameActivity::class.java)
        val games = mapOf(
            "Starline" to StarlineActivity::class.java, "Gali Desawar" to GalidisawarActivity::class.java,
            "Dragon Tiger" to DragonTigerGameActivity::class.java, "Jackpot" to Jeckpot::class.java,
            "Spin Wheel" to SpinWheelActivity::class.java
        )
        for ((label, screen) in games) {
            // findViewsWithText matches any view whose text contains the label, so single() keeps
            // the exact match, and its parent card takes the click.
            val card = ArrayList<View>().also { a.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }
            (card.single { (it as TextView).text == label }.parent as View).performClick()
            // The label is the assertion message, so a failure names the card that opened the
            // wrong screen.
            assertEquals(label, screen.name, shadowOf(app).nextStartedActivity.component?.className)
        }
        a.findViewById<View>(R.id.backButton).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun aWebGameLoadsItsUrlAndBackWalksItsPages() {
        val a = launch(MoreGamePlayActivity::class.java, Intent(app, MoreGamePlayActivity::class.java).putExtra("url", "https://play.example/ludo"))
        val web = a.findViewById<WebView>(R.id.webView)
        assertEquals("https://play.example/ludo", shadowOf(web).lastLoadedUrl)
        assertTrue(web.webViewClient is WebViewClientImpl && web.settings.javaScriptEnabled)
        // With two history entries the first back press goes back one page inside the WebView and
        // keeps the screen. The second press finishes it.
        shadowOf(web).pushEntryToHistory("https://play.example/ludo")
        shadowOf(web).pushEntryToHistory("https://play.example/ludo/room") // the player follows a link
        a.findViewById<View>(R.id.backButton).performClick()
        assertFalse(a.isFinishing)
        assertEquals(1, shadowOf(web).goBackInvocations)
        a.findViewById<View>(R.id.backButton).performClick()
        assertTrue(a.isFinishing)
        // Without a "url" extra the player loads a fixed default page.
        val plain = launch(MoreGamePlayActivity::class.java)
        assertEquals("https://www.google.com", shadowOf(plain.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aGameWithoutAWalletCloses() {
        // For this number the games cannot load a wallet.
        loggedIn("1112223334")
        for (game in listOf(DragonTigerGameActivity::class.java, Jeckpot::class.java, SpinWheelActivity::class.java)) {
            // Toasts are cleared before each launch so that the assert reads the toast of that
            // game only.
            ShadowToast.reset()
            val a = launch(game)
            assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast())
            assertTrue(game.name, a.isFinishing)
        }
    }
}
