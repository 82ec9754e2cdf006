/*
 * Shows a result chart as a four-column grid. onCreate checks the required child views, throws a
 * NullPointerException naming the first missing one, and otherwise builds ChartBinding and
 * attaches ChartAdapter to the shared rows list. onResume reloads the data every time the screen
 * becomes visible. It empties rows, shows a loading dialog and queues a request whose callback and
 * error listener both receive that dialog. onResume relies on onCreate having completed, because
 * the lateinit adapter is used there.
 */
package mh.matka.galidisawar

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
import app.bet.BackClickListener
import app.bet.ErrorListener
import app.bet.PhoneSupportRequest
import app.bet.RequestCallback
import app.bets.ChartAdapter
import bindings.ChartBinding
import chart.ChartItemFactory
import dialog.LoadingDialog
import mh.matka.R
import com.android.volley.DefaultRetryPolicy
import network.QueueProvider

class GalidisawarChartActivity : BaseActivity() {

    lateinit var binding: ChartBinding
    val rows = ArrayList<Any>()
    lateinit var adapter: ChartAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) supportActionBar!!.hide()
        val view = layoutInflater.inflate(R.layout.activity_galidisawar_chart, null, false)
        // Every required child must exist; otherwise the missing ID is reported below
        var missingId = R.id.backButton
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.backButton)
        if (backButton != null) {
            missingId = R.id.chartHeader
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.chartHeader) != null) {
                // The layout root must be a ConstraintLayout, or the cast throws before the
                // remaining checks.
                val root = view as ConstraintLayout
                missingId = R.id.recyclerView
                val chartList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (chartList != null) {
                    missingId = R.id.titleLayout
                    if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.titleLayout) != null) {
                        missingId = R.id.chartTitle
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.chartTitle) != null) {
                            binding = ChartBinding(root, backButton, chartList, 1)
                            setContentView(root)
                            if (supportActionBar != null) supportActionBar!!.hide()
                            binding.backButton.setOnClickListener(BackClickListener(0, this))
                            adapter = ChartAdapter(rows, this, ChartItemFactory(1))
                            // With a span count of 4, items fill rows left to right, so 10 chart
                            // cells take three rows, the last one holding two.
                            val layoutManager = GridLayoutManager(this, 4)
                            binding.chartList.layoutManager = layoutManager
                            binding.chartList.adapter = adapter
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Clearing on every resume stops rows from piling up when the user comes back to this
        // screen.
        rows.clear()
        adapter.notifyDataSetChanged()
        val dialog = LoadingDialog(this)
        dialog.show()
        QueueProvider.getQueue(this).add(
            PhoneSupportRequest(
                "https://api.example/admin/application_api/get_galidisawar_chart.php", RequestCallback(0, dialog, this
                ), ErrorListener(dialog, 0), 2
            ).apply {
                // The initial timeout is 0 ms and the backoff multiplier 1.0. Volley's backoff
                // adds timeout × multiplier, and 0 × 1.0 = 0, so the single retry also uses a 0 ms
                // timeout.
                retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
            })
    }

}
