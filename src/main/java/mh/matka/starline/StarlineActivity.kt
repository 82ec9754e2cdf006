/*
 * Lists game entries fetched from a remote endpoint and offers back, bid-history, win-history and
 * chart shortcuts. onCreate sets the layout, binds views by resource ID and attaches the adapter
 * to the item list. It sends all four clicks through one listener class keyed by 0 to 3, and
 * queues one request whose success and error handlers both get this activity.
 */
package mh.matka.starline

import app.bets.GameListAdapter
import android.os.Bundle
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bet.PhoneSupportRequest
import app.game.GameItem
import app.api.BaseActivity
import com.android.volley.DefaultRetryPolicy
import listener.GameListListener
import listener.StarlineClickListener
import mh.matka.R
import network.QueueProvider

class StarlineActivity : BaseActivity() {

	lateinit var rvGame: RecyclerView
	lateinit var backBt: ImageView
	lateinit var cardBidHistory: CardView
	lateinit var cardWinHistory: CardView
	/**
	 * Still empty when it is handed to the adapter.
	 */
	val items = ArrayList<GameItem>()
	lateinit var adapter: GameListAdapter

	companion object {
		const val DEFAULT_VALUE = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		supportActionBar?.hide()
		setContentView(R.layout.activity_starline)

		rvGame = findViewById(R.id.rvGame)

		adapter = GameListAdapter(items, this)
		rvGame = findViewById(R.id.rvGame)
		backBt = findViewById(R.id.backBt)
		cardBidHistory = findViewById(R.id.cardBidHistory)
		cardWinHistory = findViewById(R.id.cardWinHistory)

		rvGame.layoutManager = LinearLayoutManager(this)
		rvGame.adapter = adapter

		backBt.setOnClickListener(StarlineClickListener(this, 0))
		cardBidHistory.setOnClickListener(StarlineClickListener(this, 1))
		cardWinHistory.setOnClickListener(StarlineClickListener(this, 2))
		// The chart card is not kept in a field. Its listener is attached directly.
		findViewById<CardView>(R.id.cardChart).setOnClickListener(StarlineClickListener(this, 3))

		val queue = QueueProvider.getQueue(applicationContext)
		val successListener = GameListListener(this)
		val errorListener   = GameListListener(this)
		// Success and error are separate instances of the same listener type. The trailing integer
		// is passed as given.
		val jsonRequest = PhoneSupportRequest("https://games.example/admin/application_api/get_starline_games.php", successListener, errorListener, 13)
		// One retry: the first attempt waits 5000 ms and the retry waits 5000 + 5000 = 10000 ms.
		jsonRequest.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
		queue.add(jsonRequest)
	}
}
