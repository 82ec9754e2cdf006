/*
 * Shows a game-type menu: a back button and four type images under a title read from shared
 * configuration. Each view is wired to one listener class with its own integer, 0 to 4.
 */
package mh.matka.starline

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.api.BaseActivity
import listener.GameTypeClickListener
import mh.matka.R
import app.game.GameItem
import network.QueueProvider

class StarlineGameTypeActivity : BaseActivity() {

	companion object {
		/**
		 * Static and mutable, so a single value is shared by every instance of this activity. This
		 * activity itself neither sets nor reads it.
		 */
		var gameItem: GameItem? = null
	}

	lateinit var backBt: ImageView
	lateinit var singleDigit: ImageView
	lateinit var singlePanna: ImageView
	lateinit var doublePanna: ImageView
	lateinit var tripplePanna: ImageView

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		supportActionBar?.hide()
		setContentView(R.layout.activity_starline_gametype)

		backBt = findViewById(R.id.backBt)
		singleDigit = findViewById(R.id.singleDigit)
		singlePanna = findViewById(R.id.singlePanna)
		doublePanna = findViewById(R.id.doublePanna)
		tripplePanna = findViewById(R.id.tripplePanna)

		val gameTitle: TextView = findViewById(R.id.gameTitle)
		// The title is taken from the provider's global config, not from gameItem.
		gameTitle.text = QueueProvider.getConfig().title

		backBt.setOnClickListener(GameTypeClickListener(this, 0))
		singleDigit.setOnClickListener(GameTypeClickListener(this, 1))
		singlePanna.setOnClickListener(GameTypeClickListener(this, 2))
		doublePanna.setOnClickListener(GameTypeClickListener(this, 3))
		tripplePanna.setOnClickListener(GameTypeClickListener(this, 4))
	}
}
