/*
 * Lets the user pick left digit, right digit or jodi for the game stored in the companion's
 * galidisawarModel. The title comes from that model's gameName, and the back and three choice
 * views share GameTypeClickListener with codes 0 to 3.
 */
package mh.matka.galidisawar

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.api.BaseActivity
import app.bet.GameTypeClickListener
import mh.matka.R
import model.GalidisawarModel

class GalidisawarGameTypeActivity : BaseActivity() {

    lateinit var rightDigit: ImageView
    lateinit var leftDigit: ImageView
    lateinit var jodiDigit: ImageView
    lateinit var backBt: ImageView

    companion object {
        /**
         * This field must be assigned before the activity is created, or reading gameName below
         * throws UninitializedPropertyAccessException. As a static field it is shared by all
         * instances and lasts as long as the process does.
         */
        lateinit var galidisawarModel: GalidisawarModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) supportActionBar!!.hide()
        setContentView(R.layout.activity_galidisawar_game_type);
        backBt = findViewById(R.id.backButton)
        leftDigit = findViewById(R.id.leftDigit)
        rightDigit = findViewById(R.id.rightDigit)
        jodiDigit = findViewById(R.id.jodiDigit)

        // The title reflects whichever model was stored last, not anything passed in the intent.
        findViewById<TextView>(R.id.title).text = galidisawarModel.gameName

        backBt.setOnClickListener(GameTypeClickListener(this, 0))
        leftDigit.setOnClickListener(GameTypeClickListener(this, 1))
        rightDigit.setOnClickListener(GameTypeClickListener(this, 2))
        jodiDigit.setOnClickListener(GameTypeClickListener(this, 3))

    }

}
