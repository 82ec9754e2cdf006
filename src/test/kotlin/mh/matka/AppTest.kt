/*
 * Each test gets its own stub server; startHost points the app's queue at it through a system
 * property and counts every request on that queue while it is in flight. settle drives the main
 * looper until that count has stayed at zero long enough, and launch, follow and pickDate call it
 * so callbacks have run before assertions. follow consumes the started-activity record, so
 * successive calls check the screens in the order they were started.
 */
package mh.matka

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.volley.RequestQueue
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import network.QueueProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.StubServer
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base of the app's tests: a fresh stub server per test, the app pointed at it, and the two init
 * providers a device would run (Firebase, Picasso) started as the host would.
 */
abstract class AppTest {
    lateinit var base: String
    /**
     * Looked up from base on each access; the !! fails the test if at returns null for it.
     */
    val server: StubServer get() = StubServer.at(base)!!
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startHost() {
        base = StubServer.start(0)
        // QueueProvider.rewrite reads this on every request, so the queue built in an earlier test
        // still sends its requests to this test's server.
        System.setProperty("matka.api.base", base)
        // Initializing the default FirebaseApp a second time throws, hence the check.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The queue is a process-wide singleton that persists across tests; watched makes sure
        // only one listener counts its events, since a second would double every increment.
        if (watched.add(QueueProvider.getQueue(app))) {
            QueueProvider.getQueue(app).addRequestEventListener { _, event ->
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet()
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet()
            }
        }
    }

    @After
    fun stopHost() {
        // Settling first lets this test's pending callbacks finish before the server goes away.
        settle()
        StubServer.stop(base)
    }

    /** Stores the session the way a log-in does, for the data file's user. */
    fun loggedIn(mobile: String = "9876543210") {
        app.getSharedPreferences("singlebets", Context.MODE_PRIVATE).edit()
            .putString("login", "true").putString("mobile", mobile).apply()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // setup drives the activity through create, start and resume, so requests made on creation
        // are already queued when settle runs.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    /** Runs the main looper and its clock until no request has been in flight for 4 s of the app's time. */
    fun settle(maxMs: Long = 15_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + maxMs
        var quiet = 0
        // Each pass advances the looper clock by 200 ms and runs what falls due. Twenty quiet
        // passes in a row end the wait; a pass with a request in flight resets the count and
        // sleeps 10 ms of real time for the network threads. Example: a request finishing during
        // pass 3 means settle returns after pass 23. Reaching maxMs of real time ends the loop
        // without failing.
        while (quiet < 20 && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(200))
            if (inFlight.get() > 0) { quiet = 0; Thread.sleep(10) } else quiet++
        }
    }

    /** The next screen the app started: asserts its class and launches it with the app's intent. */
    fun <T : Activity> follow(type: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so a second follow sees the screen
        // started after it.
        val next = shadowOf(app).nextStartedActivity
        assertNotNull("no screen was started", next)
        assertEquals(type.name, next.component?.className)
        // Launching with the recorded intent carries its extras over to the new screen.
        return launch(type, next)
    }

    /** The text of the last toast, also of one shown through AppUtils.showToast (its own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let {
        // Null when no toast was shown; a plain toast has no textMessage view and falls back to
        // the toast's own text.
        it.view?.findViewById<TextView>(R.id.textMessage)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /** Taps a date field, picks the date in the date picker it opens and presses OK. */
    fun pickDate(field: View, date: java.time.LocalDate) {
        field.performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // DatePickerDialog months start at zero, so March (monthValue 3) is passed as 2.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The texts the user sees under a view, in layout order. */
    fun texts(v: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so hidden branches add
        // nothing; blank texts are dropped and children are walked depth first.
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * Static so the count and the watched set outlive each test like the queue they track; the
         * count is never reset between tests.
         */
        val inFlight = AtomicInteger()
        val watched = HashSet<RequestQueue>()
    }
}
