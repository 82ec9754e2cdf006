/*
 * Fetches notices with a GET request and lists each one as three lines of text in a plain
 * ListView. The notices list backs the ArrayAdapter, so refilling it and calling
 * notifyDataSetChanged updates the screen. A parsing failure and a network failure each show their
 * own toast.
 */
package mh.matka.screen

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import app.api.BaseActivity
import app.bet.BackClickListener
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.R
import network.QueueProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * The notices opened from the home screen's bell: each row of get_notification.php's result shows
 * its title, message and date.
 */
class NotificationActivity : BaseActivity() {
    /**
     * The same list instance is handed to the ArrayAdapter; it must be changed in place, not
     * replaced.
     */
    val notices = ArrayList<String>()
    lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_notification)
        findViewById<ImageView>(R.id.backButton).setOnClickListener(BackClickListener(0, this))
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, notices)
        findViewById<ListView>(R.id.notification_list).adapter = adapter
        loadNotices()
    }

    fun loadNotices() {
        val request = StringRequest(
            Request.Method.GET,
            "https://api.example/admin/application_api/get_notification.php",
            Response.Listener { response ->
                try {
                    // A missing "result" array gives null, so the loop below runs zero times and
                    // the list ends up empty.
                    val array = JSONObject(response).optJSONArray("result")
                    // Cleared before filling, so reloading replaces the notices instead of
                    // appending to them.
                    notices.clear()
                    for (i in 0 until (array?.length() ?: 0)) {
                        // The array is non-null whenever the loop body runs, since the count was
                        // taken from it.
                        val notice = array!!.getJSONObject(i)
                        // Missing keys give empty text, so a row can show blank lines.
                        notices.add(notice.optString("title") + "\n" + notice.optString("message") + "\n" + notice.optString("date"))
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    // Thrown for a body that is not JSON or a result entry that is not an object;
                    // rows added before the failure stay in the list but are not redrawn.
                    Toast.makeText(this, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener {
                // A network failure leaves the earlier notices in place.
                Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show()
            }
        )
        QueueProvider.getQueue(applicationContext).add(request)
    }
}
