/*
 * Shows a four-column grid of chart entries and reloads it each time the screen comes back to the
 * foreground. onCreate binds the views, wires the back icon and builds the adapter over items.
 * onResume, which the platform always runs after onCreate, empties items, shows a dialog and
 * queues a PhoneSupportRequest. Its success callback is a RequestCallback and its error callback
 * an ErrorListener, and both get that dialog.
 */
package mh.matka.screen

import dialog.LoadingDialog
import app.bets.ChartAdapter
import bindings.ChartBinding
import callback.AdapterCallback
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import app.bet.ErrorListener
import app.bet.RequestCallback
import app.bet.PhoneSupportRequest
import handlers.ScreenClickListener
import com.android.volley.DefaultRetryPolicy
import java.util.ArrayList
import network.QueueProvider

class Charts : BaseActivity() {

    lateinit var binding: ChartBinding
    val items = ArrayList<Any>()

    lateinit var adapter: ChartAdapter

    companion object {
        /**
         * Class-level value shared by every Charts instance in the process; it starts as null.
         */
        var selectedGame: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131492897, null, false)

        // Looks up a required child view, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backIcon = requireChild<ImageView>(2131296356)
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        requireChild<LinearLayout>(2131296592)
        val recyclerView = requireChild<RecyclerView>(2131296855)
        requireChild<LinearLayoutCompat>(2131297026)
        requireChild<TextView>(2131297028)

        binding = ChartBinding(root, backIcon, recyclerView, 0)
        setContentView(root)
        supportActionBar?.hide()

        binding.backIcon.setOnClickListener(
            ScreenClickListener(3, this)
        )

        // The adapter has to exist before onResume notifies it, and this holds because onCreate
        // always runs first.
        adapter = ChartAdapter(items, this, AdapterCallback(3))

        binding.recyclerView.layoutManager =
            GridLayoutManager(this, 4)

        binding.recyclerView.adapter = adapter
    }

    /**
     * Runs on every return to this screen, so each visit fetches the chart list again instead of
     * keeping the last result.
     */
    override fun onResume() {
        super.onResume()

        // The list is emptied and the adapter told before the new request, so every visit starts
        // from an empty list.
        items.clear()
        adapter.notifyDataSetChanged()

        // A new dialog for each resume; both callbacks below receive this instance.
        val dialog = LoadingDialog(this)
        dialog.show()

        val listener = RequestCallback(1, dialog, this)
        val errorListener = ErrorListener(dialog, 1)

        val request = PhoneSupportRequest(
            "https://games.example/admin/application_api/get_game_chart.php",
            listener,
            errorListener,
            4
        )

        // 0 ms timeout, 1 retry and a multiplier of 1, so the retry's timeout stays at 0 + 0 × 1 =
        // 0 ms.
        request.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1f
        )

        // Queued without waiting; results arrive through the two callbacks.
        QueueProvider.getQueue(this).add(request)
    }
}
