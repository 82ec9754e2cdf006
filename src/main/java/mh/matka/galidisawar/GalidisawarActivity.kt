/*
 * Shows the list of games for this section and links to bid history, win history and the chart.
 * The RecyclerView adapter holds the same games list instance that the activity owns. Changes to
 * that list appear once the adapter is notified. Two Volley requests, for rates and for games, are
 * queued in parallel, and each has its own pair of success and error listeners. The listeners are
 * distinguished by integer codes, and their completion order is not fixed.
 */
package mh.matka.galidisawar

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseActivity
import app.bet.GalidisawarClickListener
import app.bet.GalidisawarResponseListener
import app.bet.PhoneSupportRequest
import app.bets.SingleBetAdapter
import mh.matka.R
import model.GalidisawarModel
import com.android.volley.DefaultRetryPolicy
import network.QueueProvider

class GalidisawarActivity : BaseActivity() {

    lateinit var rvGame: RecyclerView
    lateinit var contentLayout: LinearLayout
    lateinit var backBt: ImageView
    lateinit var cardBidHistory: CardView
    lateinit var cardWinHistory: CardView
    /**
     * This list is passed to SingleBetAdapter by reference, so it must be changed in place and
     * never reassigned.
     */
    val games = ArrayList<GalidisawarModel>()
    lateinit var adapter: SingleBetAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) supportActionBar!!.hide()
        setContentView(R.layout.activity_galidisawar)

        contentLayout = findViewById(R.id.contentLayout)
        rvGame = findViewById(R.id.rvGame)
        adapter = SingleBetAdapter(games, this)
        backBt = findViewById(R.id.backButton)
        cardBidHistory = findViewById(R.id.bidHistoryCard)
        cardWinHistory = findViewById(R.id.winHistoryCard)

        rvGame.layoutManager = LinearLayoutManager(this)
        rvGame.adapter = adapter

        // One listener class serves all four targets, and the integer 0 to 3 selects which
        // target's behaviour it runs.
        backBt.setOnClickListener(GalidisawarClickListener(this, 0))
        cardBidHistory.setOnClickListener(GalidisawarClickListener(this, 1))
        cardWinHistory.setOnClickListener(GalidisawarClickListener(this, 2))
        findViewById<CardView>(R.id.chartCard).setOnClickListener(GalidisawarClickListener(this, 3))


        // The final argument, 0 here and 1 below, tells the shared request class which of the two
        // calls this is. The listener codes 0 and 1 and the codes 2 and 3 keep success and error
        // results apart per call.
        QueueProvider.getQueue(applicationContext).add(
            PhoneSupportRequest(
                "https://api.example/admin/application_api/get_galidisawar_rates.php",
                GalidisawarResponseListener(this, 0),
                GalidisawarResponseListener(this, 1),
                0
            ).apply {
                // Volley adds timeout × multiplier after each failure, so the first attempt waits
                // 5000 ms and the single retry waits 10000 ms, about 15 s in the worst case.
                retryPolicy = DefaultRetryPolicy(
                    5000, 1, 1.0f
                )
            })

        QueueProvider.getQueue(applicationContext).add(
            PhoneSupportRequest(
                "https://api.example/admin/application_api/get_galidisawar_games.php",
                GalidisawarResponseListener(this, 2),
                GalidisawarResponseListener(this, 3),
                1
            ).apply {
                retryPolicy = DefaultRetryPolicy(
                    5000, 1, 1.0f
                )
            })


    }

}
