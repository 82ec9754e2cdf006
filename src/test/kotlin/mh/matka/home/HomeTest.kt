/*
 * Exercises the home screen as it is reached from Splash: the wallet, the market rows, the
 * banners, pull-to-refresh, open and closed market states, the config status switch, the
 * maintenance and version redirects, and failed loads. Tests edit the stub server's markets,
 * config or support data either before home() or between loads. They then call refresh(), so every
 * assertion made after a refresh reflects the new server data. Rows are read as lists of texts,
 * and the third text of a row is its market state.
 */
package mh.matka.home

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import mh.matka.AppTest
import mh.matka.R
import mh.matka.screen.GameTypes
import mh.matka.screen.MainActivity
import mh.matka.screen.MaintenanceUpdateActivity
import mh.matka.screen.Splash
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HomeTest : AppTest() {

    /**
     * Going through Splash covers its forward to MainActivity as well.
     */
    private fun home(): MainActivity {
        loggedIn()
        launch(Splash::class.java)
        return follow(MainActivity::class.java)
    }

    private fun MainActivity.rows(): List<List<String>> {
        val list = findViewById<RecyclerView>(R.id.game_recycler)
        // Each row becomes the list of texts found in one child view.
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    private fun MainActivity.refresh() {
        // The private listener is taken by reflection and onRefresh() is called on it, which is
        // the callback a pull gesture fires, with no touch simulated.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(findViewById(R.id.swipe_refresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    /**
     * This replaces the server's whole market list; every market opens at 12:00 AM, and the triple
     * gives its name, close time and status.
     */
    private fun markets(vararg m: Triple<String, String, String>) = server.data.put("markets",
        JSONArray(m.map { JSONObject().put("name", it.first).put("open_time", "12:00 AM").put("close_time", it.second).put("status", it.third) }))

    /**
     * The getter reads the live config object, so put() on it changes what the server answers
     * next.
     */
    private val config: JSONObject get() = server.data.getJSONObject("config")

    @Test
    fun homeShowsWalletMarketsAndBanners() {
        // Picasso logging is switched on so that the banner URL can be found in the log below.
        Picasso.get().isLoggingEnabled = true
        val a = home()
        assertEquals("5000", a.findViewById<TextView>(R.id.balance_text).text.toString())
        assertEquals(listOf("Sunrise Day", "128-10-370"), a.rows()[0].take(2))
        assertTrue(a.rows()[0].containsAll(listOf("12:05 AM", "11:59 PM")))
        assertEquals(2, a.findViewById<ViewPager>(R.id.banner_pager).adapter!!.count)
        assertTrue(ShadowLog.getLogsForTag("Picasso").any { "https://server.example/admin/image/banner1.png" in it.msg })
        // pull to refresh: the server's new wallet and market list
        server.move(server.users["9876543210"]!!, 2000, true, "Bonus")
        // A single market replaces the default list, so after the refresh the list holds only that
        // market.
        markets(Triple("Late Bazar", "11:59 PM", "1"))
        a.refresh()
        assertEquals("7000", a.findViewById<TextView>(R.id.balance_text).text.toString())
        assertEquals(listOf("Late Bazar"), a.rows().map { it[0] })
    }

    @Test
    fun openMarketOpensGameTypesClosedOneShowsItsTimes() {
        // The first market closes at 11:59 PM, so it is open; the second closes at its own 12:00
        // AM opening, so it is already closed.
        markets(Triple("Open Bazar", "11:59 PM", "1"), Triple("Early Bazar", "12:00 AM", "1"))
        val a = home()
        val list = a.findViewById<RecyclerView>(R.id.game_recycler)
        // A closed row shows a dialog with its two times and starts no screen, as the null check
        // below asserts.
        list.getChildAt(1).performClick()
        assertEquals(listOf("Early Bazar", "Open bids close at", "12:00 AM", "Close bids close at", "12:00 AM", "OK"),
            texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertNull(shadowOf(app).nextStartedActivity)
        list.getChildAt(0).findViewById<View>(R.id.item_icon).performClick()
        // peek leaves the intent in place, so follow() can still open GameTypes from it.
        val next = shadowOf(app).peekNextStartedActivity()
        assertEquals(listOf("Open Bazar", "12:00 AM", "11:59 PM", "1"), listOf("games_name", "open_time", "close_time", "marketStatus").map { next.getStringExtra(it) })
        assertTrue(texts(follow(GameTypes::class.java).window.decorView).contains("Open Bazar"))
    }

    @Test
    fun marketStateFollowsTheTimes() {
        // The three markets are open now, past their close time, and switched off with status 0.
        markets(Triple("Running", "11:59 PM", "1"), Triple("Past", "12:00 AM", "1"), Triple("Holiday", "11:59 PM", "0"))
        val a = home()
        assertEquals(listOf("Batting is running now", "Betting Is Closed For Today", "Weekend Market Closed"), a.rows().map { it[2] })
        // before the day's start time every open market reads closed
        config.put("start_time", "11:59 PM")
        a.refresh()
        assertEquals(listOf("Betting Is Closed For Today", "Betting Is Closed For Today", "Weekend Market Closed"), a.rows().map { it[2] })
    }

    @Test
    fun statusZeroHidesBettingAndFunds() {
        // Status "0" hides every betting and funds control, and all four default markets read as
        // closed.
        config.put("status", "0")
        val a = home()
        val hidden = listOf(R.id.add_fund_layout, R.id.withdraw_fund_layout, R.id.funds_layout, R.id.passbook_layout, R.id.my_bids_layout,
            R.id.whatsapp_help_layout, R.id.balance_layout, R.id.my_bids, R.id.passbook, R.id.fund_requests, R.id.game_rates_lyt, R.id.how_to_play)
        assertTrue(hidden.all { a.findViewById<View>(it).visibility == View.GONE })
        assertEquals(List(4) { "Weekend Market Closed" }, a.rows().map { it[2] })
        // Returning to "1" and refreshing must bring every hidden control back.
        config.put("status", "1")
        a.refresh()
        assertTrue(hidden.all { a.findViewById<View>(it).visibility == View.VISIBLE })
    }

    @Test
    fun maintenanceAndNewVersionLeaveHome() {
        // With mant_status "1", home sends the user to the maintenance screen and passes the
        // support message and both numbers as extras.
        server.data.getJSONObject("support").put("mant_status", "1")
        val a = home()
        var next = shadowOf(app).nextStartedActivity
        assertEquals(MaintenanceUpdateActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("mant_status", "Down for maintenance", "9000000001", "9000000002"),
            listOf("screenType", "message", "call", "whatsapp").map { next.getStringExtra(it) })
        // With maintenance off, an app_version of 2.0 sends home to the same screen with the
        // version screen type instead.
        server.data.getJSONObject("support").put("mant_status", "0").put("app_version", "2.0")
        // Earlier starts are drained so that the next read sees only the start caused by the
        // refresh.
        while (shadowOf(app).nextStartedActivity != null) Unit
        a.refresh()
        next = shadowOf(app).nextStartedActivity
        assertEquals(MaintenanceUpdateActivity::class.java.name, next.component!!.className)
        assertEquals("appveriosn", next.getStringExtra("screenType"))
    }

    @Test
    fun answersWithoutResultsLeaveHomeEmptyAndABannerWithoutUrlShowsTheErrorImage() {
        // Both loads answer with a failure, so no market rows and no banners are shown.
        listOf("get_games", "get_slider").forEach { server.route(it) { stub.fail("Server busy") } }
        val a = home()
        assertEquals(0, a.rows().size)
        assertEquals(0, a.slider.count)
        // A banner with a null URL is added by hand; after the adapter is notified, its slide
        // falls back to the banner_one drawable.
        a.bannerList.add(banner.BannerItem(null, 1))
        a.slider.notifyDataSetChanged()
        val image = a.findViewById<ViewPager>(R.id.banner_pager).findViewById<android.widget.ImageView>(R.id.imgBG)
        assertEquals(R.drawable.banner_one, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun failedLoadsShowTheirMessage() {
        // An unregistered number gets the server's message, and the list stays empty.
        loggedIn("1111111111")
        val a = launch(MainActivity::class.java)
        assertEquals("Mobile number not registered", toast())
        assertEquals(0, a.rows().size)
        // With the stub server stopped, the refresh fails with the connection message, and no
        // wallet value is stored.
        StubServer.stop(base)
        a.refresh()
        assertEquals("Check your internet connection", toast())
        assertEquals("", app.getSharedPreferences("singlebets", Context.MODE_PRIVATE).getString("wallet", ""))
    }
}
