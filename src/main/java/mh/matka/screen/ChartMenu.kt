/*
 * Shows a two-column grid of menu entries with a search field and fetches its data once, in
 * onCreate. After the required views are checked and bound, the adapter is built over menuItems,
 * the back icon gets a ScreenClickListener and the search input gets a SearchTextWatcher. A loader
 * is then shown and a PhoneSupportRequest is queued, and its success and error callbacks are both
 * ChartMenuListener instances holding this activity.
 */
package mh.matka.screen

import dialog.LoadingDialog
import adapters.ChartMenuAdapter
import layouts.ChartMenuBinding
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import common.ChartMenuListener
import common.SearchTextWatcher
import app.bet.PhoneSupportRequest
import handlers.ScreenClickListener
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import java.util.ArrayList
import network.QueueProvider

class ChartMenu : BaseActivity() {

    lateinit var binding: ChartMenuBinding
    lateinit var adapter: ChartMenuAdapter
    /**
     * Set in onCreate before the adapter is built from it; reading it earlier throws.
     */
    lateinit var context: ChartMenu
    /**
     * Kept in a field, not a local, so it stays reachable through this activity after onCreate
     * returns.
     */
    lateinit var loader: LoadingDialog

    val games = ArrayList<Any>()
    /**
     * The list the adapter is built over.
     */
    val menuItems = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131492896, null, false)

        // Looks up a required child view, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backIcon = requireChild<ImageView>(2131296356)
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        val recyclerView = requireChild<RecyclerView>(2131296855)
        val searchInput = requireChild<EditText>(2131297004)
        // The result is discarded; this only checks that the view exists.
        requireChild<TextView>(2131297017)

        binding = ChartMenuBinding(root, backIcon, recyclerView, searchInput, 1)
        setContentView(root)
        supportActionBar?.hide()

        // Must come before the adapter line, which reads context.
        context = this

        // RecyclerView
        (binding.recyclerView as RecyclerView).layoutManager = GridLayoutManager(this, 2)
        adapter = ChartMenuAdapter(menuItems, context, AppUtils(8,this))
        (binding.recyclerView as RecyclerView).adapter = adapter

        (binding.backIcon as ImageView).setOnClickListener(ScreenClickListener(2, this))

        (binding.searchInput as EditText).addTextChangedListener(SearchTextWatcher(this, initialPosition))

        // Shown before the request is queued, so it is already visible when either callback runs.
        loader = LoadingDialog(this)
        loader.show()

        val queue = QueueProvider.getQueue(applicationContext)
        val request = PhoneSupportRequest(
            "https://games.example/admin/application_api/get_games.php",
            ChartMenuListener(this),
            ChartMenuListener(this),
            3
        )
        // Volley settings are a 0 ms timeout, 1 retry and a multiplier of 1, so the retry timeout
        // is 0 + 0 × 1 = 0 ms, the same as the first try.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        queue.add(request)
    }

    companion object {
        /**
         * The value 0 passed with the activity to SearchTextWatcher.
         */
        const val initialPosition = 0
    }
}
