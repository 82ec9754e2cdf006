/*
 * Checks where each drawer entry and home tile leads, the intents given to other apps, the
 * language choice, logout, and the push-message service. Most checks tap a view and then pop the
 * next started activity from Robolectric's application shadow, so every tap uses up the intent it
 * recorded. Where the test must look inside the started screen, it uses click() and then follow()
 * instead, which leaves that intent in place. The last test builds the messaging service directly
 * and looks at the posted notification and the stored token.
 */
package mh.matka.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.firebase.messaging.RemoteMessage
import mh.matka.AppTest
import mh.matka.MyFirebaseService
import mh.matka.R
import mh.matka.screen.ChartMenu
import mh.matka.screen.DepositeFund
import mh.matka.screen.Funds
import mh.matka.screen.GameRates
import mh.matka.screen.MainActivity
import mh.matka.screen.MoreGameActivity
import mh.matka.screen.MyBids
import mh.matka.screen.NotificationActivity
import mh.matka.screen.Settiing2Activity
import mh.matka.screen.Splash
import mh.matka.screen.Transactions
import mh.matka.screen.WithdrawFund
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DrawerTest : AppTest() {

    /**
     * Logging in happens before the launch, so the home screen opens with a session.
     */
    private fun home(): MainActivity {
        loggedIn()
        return launch(MainActivity::class.java)
    }

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * nextStartedActivity removes the intent it returns and gives null when nothing was started,
     * so each tap reads only the start its own click caused.
     */
    private fun MainActivity.tap(id: Int): Intent? = click(id).let { shadowOf(app).nextStartedActivity }

    @Test
    fun drawerAndTilesOpenTheirScreens() {
        val a = home()
        a.tap(R.id.nav_drawer_button)
        settle()
        // computeScroll() advances the drawer's slide, and the settle() calls around it let it
        // finish opening before isDrawerOpen is asked.
        val drawer = a.findViewById<DrawerLayout>(R.id.drawerLayout).apply { computeScroll() }
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Each pair is a control to tap and the activity it must start; several controls share a
        // target, such as the two bids entries.
        val screens = listOf(
            R.id.my_bids to MyBids::class.java, R.id.my_bids_layout to MyBids::class.java, R.id.passbook to Transactions::class.java,
            R.id.passbook_layout to Transactions::class.java, R.id.fund_requests to Funds::class.java, R.id.funds_layout to Funds::class.java,
            R.id.game_rates_lyt to GameRates::class.java, R.id.forget_pin to ChartMenu::class.java, R.id.download_app to Settiing2Activity::class.java,
            R.id.more_game_layout to MoreGameActivity::class.java, R.id.balance_layout to DepositeFund::class.java,
            R.id.add_fund_layout to DepositeFund::class.java, R.id.withdraw_fund_layout to WithdrawFund::class.java
        )
        for ((id, type) in screens) {
            // screenType is reset before every tap, so the passbook check below passes only if
            // that tap set it.
            Transactions.screenType = ""
            assertEquals(type.name, a.tap(id)!!.component!!.className)
            if (type == Transactions::class.java) assertEquals("passbook", Transactions.screenType)
        }
        // how to play: the stored video in the web view
        a.click(R.id.how_to_play)
        // The video screen is reached by follow() rather than tap(), because tap() would already
        // have removed its intent.
        val video = follow(mh.matka.screen.WebView::class.java).findViewById<WebView>(R.id.yt_player)
        assertEquals("https://www.youtube.com/embed/howtoplay01", shadowOf(video).lastLoadedUrl)
        // the bell: every declared result, newest first
        a.click(R.id.notification_icon)
        val notices = follow(NotificationActivity::class.java).findViewById<ListView>(R.id.notification_list).adapter
        // The newest notice joins the title, the result body and today's date with newlines.
        assertEquals("Result\nSunrise Day 128-10-370\n${LocalDate.now()}", notices.getItem(0))
        // language: the choice is stored for the screens to apply
        a.tap(R.id.fund_layout)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        assertEquals("hi", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("language", ""))
        // log out: the session is gone and the app starts over
        assertEquals(Splash::class.java.name, a.tap(R.id.logout)!!.component!!.className)
        assertTrue(a.isFinishing)
        assertEquals(null, app.getSharedPreferences("singlebets", Context.MODE_PRIVATE).getString("login", null))
    }

    @Test
    fun drawerSendsOtherAppsTheirIntents() {
        val a = home()
        // Action, data and package are compared as one list, so a failure shows all three.
        fun check(i: Intent?, action: String, data: String?, pkg: String? = null) =
            assertEquals(listOf(action, data, pkg), listOf(i!!.action, i.dataString, i.`package`))
        check(a.tap(R.id.support_layout), Intent.ACTION_VIEW, "https://app.example/web/")
        // This uses the same link as support, but the intent is bound to a package.
        check(a.tap(R.id.games_layout), Intent.ACTION_VIEW, "https://app.example/web/", "org.telegram.messenger")
        val share = a.tap(R.id.update_profile)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "https://app.example/web/"), listOf(share.action, share.type, share.getStringExtra(Intent.EXTRA_TEXT)))
        a.tap(R.id.whatsapp_help_layout)
        val contact = ShadowDialog.getLatestDialog()
        contact.findViewById<View>(R.id.call_ly).performClick()
        check(shadowOf(app).nextStartedActivity, Intent.ACTION_DIAL, "tel:9000000001")
        contact.findViewById<View>(R.id.whatsapp_ly).performClick()
        check(shadowOf(app).nextStartedActivity, Intent.ACTION_VIEW, "https://wa.me/9000000001", "com.whatsapp")
        // neither Telegram nor WhatsApp installed
        shadowOf(app).checkActivities(true)
        a.tap(R.id.games_layout)
        assertEquals("Telegram is not installed", toast())
        // The contact dialog opened earlier is reused for the failing WhatsApp start.
        contact.findViewById<View>(R.id.whatsapp_ly).performClick()
        assertEquals("WhatsApp is not installed", toast())
    }

    @Test
    fun pushShowsANotificationThatOpensTheAppAndKeepsTheToken() {
        val service = Robolectric.buildService(MyFirebaseService::class.java).create().get()
        // The gcm.n.* keys are the bundle form that RemoteMessage reads a notification payload
        // from, which gives it this title and body.
        service.onMessageReceived(RemoteMessage(android.os.Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Result"); putString("gcm.n.body", "Sunrise Day 128-10-370")
        }))
        // single() also asserts that exactly one notification was posted.
        val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals(listOf("Result", "Sunrise Day 128-10-370"),
            listOf(shown.extras.getString("android.title"), shown.extras.getString("android.text")))
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
        // A new token must be stored in the prefs under firebase_token.
        service.onNewToken("token-1")
        assertEquals("token-1", app.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE).getString("firebase_token", ""))
    }
}
