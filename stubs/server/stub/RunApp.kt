/*
 * Starts the app against the stand-in API server, with Robolectric as its host (no device): starts
 * the server in-process, points the app at it (matka.api.base), initializes Firebase as the host
 * would (and Picasso's init provider), launches the launcher activity mh.matka.screen.Splash and follows the app's own routing
 * (each activity it starts is launched in turn) until the screen settles, then prints the activity
 * reached and its visible texts. A JUnit class that the normal test run skips (its name matches no
 * surefire include); run it by name:
 *   mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Drun.mobile=<10 digits> starts as that user logged in (the data file's user is 9876543210).
 */
package stub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.android.volley.RequestQueue
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import mh.matka.screen.Splash
import network.QueueProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test
    fun run() {
        val base = System.getProperty("matka.api.base") ?: StubServer.start(0).also { System.setProperty("matka.api.base", it) }
        println("API server: $base")
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        // Picasso's init provider comes from its library manifest, which this build does not merge
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        System.getProperty("run.mobile")?.let {
            app.getSharedPreferences("singlebets", Context.MODE_PRIVATE).edit().putString("mobile", it).putString("login", "true").apply()
        }
        // count the requests in flight on the app's one queue, so the run waits for their answers
        val inFlight = AtomicInteger()
        QueueProvider.getQueue(app).addRequestEventListener { _, event ->
            when (event) {
                RequestQueue.RequestEvent.REQUEST_QUEUED -> inFlight.incrementAndGet()
                RequestQueue.RequestEvent.REQUEST_FINISHED -> inFlight.decrementAndGet()
                else -> {}
            }
        }
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(Splash::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        var steps = 0
        while (quiet < 20 && steps++ < 600) {
            looper.idleFor(Duration.ofMillis(100))
            if (inFlight.get() > 0) Thread.sleep(20)
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) {
                val current = controller.get()
                if (current.isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                println("-> ${type.name}")
                controller = Robolectric.buildActivity(type, Intent(next)).setup()
                quiet = 0
            } else if (inFlight.get() == 0) {
                quiet++
            } else {
                quiet = 0
            }
        }
        val activity = controller.get()
        println("Screen: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  $it") }
        ShadowToast.shownToastCount().takeIf { it > 0 }?.let { println("Last toast: ${ShadowToast.getTextOfLatestToast()}") }
        StubServer.stop(base)
    }

    /** The texts of the shown views, in layout order (an empty field shows its hint). */
    private fun texts(v: View): List<String> {
        if (!v.isShown) return emptyList()
        if (v is TextView) {
            val t = (if (v.text.isNullOrBlank() && v is EditText) v.hint else v.text)?.toString()?.trim().orEmpty()
            return if (t.isEmpty()) emptyList() else listOf(t)
        }
        if (v is ViewGroup) return (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        return emptyList()
    }
}
