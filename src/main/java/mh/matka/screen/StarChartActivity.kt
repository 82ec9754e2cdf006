package mh.matka.screen

import app.bets.ChartAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import callback.AdapterCallback
import app.bet.BackClickListener
import app.bet.ErrorListener
import app.bet.PhoneSupportRequest
import app.bet.RequestCallback
import com.android.volley.DefaultRetryPolicy
import bindings.ChartBinding
import dialog.LoadingDialog
import network.QueueProvider
import mh.matka.R

/**
 * Star chart screen: a four-column grid that reloads from the server each time the screen resumes.
 */
class StarChartActivity : BaseActivity() {

    lateinit var binding: ChartBinding
    lateinit var adapter: ChartAdapter
    val chartItems = ArrayList<Any>()

    companion object {
        var chartTitle: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.chart, null, false)

        // Bind the layout's views, failing on the first one that is missing
        val backBtn = ViewBindings.findChildViewById<ImageView>(root, R.id.backBtn)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.backBtn))
        // The cast fails if the chart layout root is not a ConstraintLayout.
        val layout = root as ConstraintLayout
        // This view and the next two are only checked for presence; they are not passed into the
        // binding.
        ViewBindings.findChildViewById<LinearLayout>(root, 2131296592)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296592))
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, 2131296855)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131296855))
        ViewBindings.findChildViewById<LinearLayoutCompat>(root, 2131297026)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297026))
        ViewBindings.findChildViewById<TextView>(root, 2131297028)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131297028))

        binding = ChartBinding(layout, backBtn, recyclerView, 2)
        setContentView(layout)
        supportActionBar?.hide()


        binding.backBtn.setOnClickListener(
            BackClickListener(13,
            this)
        )

        adapter = ChartAdapter(chartItems, this, AdapterCallback(3))
        // Four items per row.
        val gridLayoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter
    }


    override fun onResume() {
        super.onResume()
        // The list is cleared on every resume, before the new request, so items from an earlier
        // visit do not stay alongside the fresh response.
        chartItems.clear()
        adapter.notifyDataSetChanged()

        // Each resume creates a new loader, and both the result and error callbacks receive that
        // same loader.
        val loader = LoadingDialog(this)
        loader.show()
        val result = RequestCallback(4, loader, this)
        val error = ErrorListener(loader,6)
        val stringRequest = PhoneSupportRequest(
            "https://app-backend.example/admin/application_api/get_star_chart.php",
            result,
            error,
            11
        )
        // These are the same DefaultRetryPolicy(0, 1, 1f) values the wallet requests use.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1f
        )

        // The queue is obtained from the activity context here; the spin-wheel screen passes
        // applicationContext instead.
        val requestQueue = QueueProvider.getQueue(this)
        requestQueue.add(stringRequest)
    }
}
