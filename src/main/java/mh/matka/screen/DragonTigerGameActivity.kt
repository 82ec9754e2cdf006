/*
 * Runs a Dragon Tiger card game screen. onCreate builds and shuffles a card shoe, wires the views,
 * sound players and click listeners, loads recent rounds from SQLite and sends a wallet request
 * through the shared Volley queue. Player choices flow through selectBet and parseBidAmount into
 * selectedBet and bidAmount. updateDealButton then enables dealing only when those values, the
 * wallet balance and gameInProgress allow it. The gameInProgress flag blocks bet changes and turns
 * Back into a confirm dialog. Lifecycle methods pause and release the six MediaPlayer instances,
 * and onResume reloads the newest ten history rows.
 */
package mh.matka.screen

import dialog.LoadingDialog
import results.ResultFormatter
import cards.Card
import cards.CardShoe
import cards.Suit
import history.GameDbHelper
import history.GameHistoryEntry
import history.HistoryAdapter
import network.QueueProvider
import app.api.BaseActivity
import common.BidFocusListener
import common.DialogClickListener
import common.ChipClickListener
import common.DragonTigerClickListener
import app.api.WalletResponseListener
import app.api.Wallet
import app.api.DragonTigerWalletRequest
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import mh.matka.R
import mh.matka.utils.GameResult
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.database.Cursor
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class DragonTigerGameActivity : BaseActivity() {

    // Database Helper
    lateinit var dbHelper: GameDbHelper

    // Cards and Shoe
    lateinit var shoe: AppUtils

    // Game State
    var selectedBet: GameResult.BetType? = null
    /**
     * Read by updateDealButton and updateBalanceText, so it must be assigned before either runs;
     * reading a lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var wallet: Wallet
    /**
     * Starts at 0.0, which keeps dealing disabled until a positive amount is parsed.
     */
    var bidAmount = DEFAULT_VALUE.toDouble()
    /**
     * While true, selectBet refuses changes, updateDealButton disables dealing and Back asks for
     * confirmation.
     */
    var gameInProgress = false
    /**
     * Each value becomes one chip button in onCreate, labelled with its whole-rupee amount.
     */
    val chipValues = arrayOf(10.0, 25.0, 50.0, 100.0, 250.0, 500.0)

    // UI Components
    lateinit var dragonCardImage: ImageView
    lateinit var tigerCardImage: ImageView
    lateinit var dragonCardText: TextView
    lateinit var tigerCardText: TextView
    lateinit var balanceText: TextView
    lateinit var infoText: TextView
    lateinit var gameStatusText: TextView
    lateinit var bidAmountInput: EditText
    lateinit var dragonBetButton: Button
    lateinit var tigerBetButton: Button
    lateinit var tieBetButton: Button
    lateinit var dealButton: Button
    lateinit var addAmount: Button
    lateinit var chipButtons: LinearLayout
    lateinit var recentResultsRecycler: RecyclerView
    lateinit var backBt: ImageView

    // History Adapter
    lateinit var historyAdapter: HistoryAdapter

    // Dealer manager
    lateinit var dealer: AppUtils

    // Sound players
    var musicPlayer: MediaPlayer? = null
    var chipSoundPlayer: MediaPlayer? = null
    var winSoundPlayer: MediaPlayer? = null
    var loseSoundPlayer: MediaPlayer? = null
    var flipSoundPlayer: MediaPlayer? = null
    var clickSoundPlayer: MediaPlayer? = null

    lateinit var loadingDialog: LoadingDialog

    /**
     * Only intercepts Back while a round runs; otherwise the default behaviour finishes the screen
     * immediately.
     */
    override fun onBackPressed() {
        if (gameInProgress) {
            AlertDialog.Builder(this)
                .setTitle("Game in Progress")
                .setMessage("A game is currently in progress. Are you sure you want to exit?")
                .setPositiveButton("Exit", DialogClickListener(this, 1))
                .setNegativeButton("Stay", DialogClickListener(this, 0))
                .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()


        setContentView(R.layout.activity_dragon_tiger_game_resource)

        // Initialize card shoe
        val shoe1 = AppUtils(14, false)
        val cardShoe = CardShoe(0)
        cardShoe.cards = mutableListOf()

        // Create a standard 52-card deck
        for (suit in Suit.values()) {
            for (rank in 1..13) {
                // Ranks run 1 to 13 for every value of Suit, so the deck holds 13 cards per suit.
                cardShoe.cards!!.add(Card(rank, suit))
            }
        }

        // Shuffle the entire deck
        cardShoe.index = 0
        // Shuffles the list in place, so the card order is fixed once here and index 0 is the
        // first card of that order.
        Collections.shuffle(cardShoe.cards)
        cardShoe.index = 0
        shoe1.payload = cardShoe
        shoe = shoe1

        // Initialize history adapter
        historyAdapter = HistoryAdapter()

        // Initialize SQLite database
        dbHelper = GameDbHelper(this, "dragon_tiger.db", null, 1)

        // Initialize sound players with proper volume
        try {
            // MediaPlayer.create returns null when a player cannot be created, which is why every
            // later use goes through a safe call.
            musicPlayer = MediaPlayer.create(this, R.raw.background_music)
            chipSoundPlayer = MediaPlayer.create(this, R.raw.chip_sound)
            winSoundPlayer = MediaPlayer.create(this, R.raw.win_sound)
            loseSoundPlayer = MediaPlayer.create(this, R.raw.lose_sound)
            flipSoundPlayer = MediaPlayer.create(this, R.raw.card_flip_sound)
            clickSoundPlayer = MediaPlayer.create(this, R.raw.button_click_sound)

            // Set volumes
            setVolume(musicPlayer, 0.3f)
            // Left and right channels get the same level, on MediaPlayer's 0.0 to 1.0 scale.
            setVolume(chipSoundPlayer, 0.5f)
            setVolume(winSoundPlayer, 0.8f)
            setVolume(loseSoundPlayer, 0.6f)
            setVolume(flipSoundPlayer, 0.4f)
            setVolume(clickSoundPlayer, 0.3f)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Initialize Views
        dragonCardImage = findViewById(R.id.dragon_card_image)
        tigerCardImage = findViewById(R.id.tiger_card_image)
        dragonCardText = findViewById(R.id.dragon_card_text)
        tigerCardText = findViewById(R.id.tiger_card_text)
        balanceText = findViewById(R.id.balance_text)
        infoText = findViewById(R.id.info_text)
        gameStatusText = findViewById(R.id.game_status_text)
        bidAmountInput = findViewById(R.id.bid_amount_input)
        dragonBetButton = findViewById(R.id.dragon_bet_button)
        tigerBetButton = findViewById(R.id.tiger_bet_button)
        tieBetButton = findViewById(R.id.tie_bet_button)
        dealButton = findViewById(R.id.deal_button)
        addAmount = findViewById(R.id.add_amount_button)

        var withdrawButton = findViewById<Button>(R.id.withdraw_button)
        var bidButton = findViewById<Button>(R.id.bid_button)
        // Any children the layout defines are removed below before the six chip buttons are added.
        chipButtons = findViewById(R.id.chip_buttons)
        recentResultsRecycler = findViewById(R.id.previous_res_list)
        backBt = findViewById(R.id.back_button)

        // Setup RecyclerView with horizontal layout
        recentResultsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recentResultsRecycler.adapter = historyAdapter

        // Setup Chip Buttons
        chipButtons.removeAllViews()
        chipValues.forEach { value ->
            val chipButton = Button(this).apply {
                // value.toInt() drops the decimal part, so 25.0 shows as "₹25".
                text = "₹${value.toInt()}"
                setOnClickListener(ChipClickListener(this@DragonTigerGameActivity, value))
            }
            chipButtons.addView(chipButton)
        }

        // Initialize cards
        resetCards()

        // Setup button listeners
        addAmount.setOnClickListener(DragonTigerClickListener(this, 5))
        dragonBetButton.setOnClickListener(DragonTigerClickListener(this, 0))
        tigerBetButton.setOnClickListener(DragonTigerClickListener(this, 1))
        tieBetButton.setOnClickListener(DragonTigerClickListener(this, 2))
        dealButton.setOnClickListener(DragonTigerClickListener(this, 3))
        bidAmountInput.onFocusChangeListener = BidFocusListener(0, this)
        backBt.setOnClickListener(DragonTigerClickListener(this, 4))

        // Load history
        loadHistory()

        dealer = AppUtils(this)

        loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        val walletRequest = DragonTigerWalletRequest(this, WalletResponseListener(this, 2), WalletResponseListener(this, 3))
        // Volley's arguments here are an initial timeout of 0 ms, one retry and a backoff
        // multiplier of 1.
        walletRequest.setRetryPolicy(DefaultRetryPolicy(0, 1, 1f))
        QueueProvider.getQueue(applicationContext).add(walletRequest)
    }

    /**
     * Players are released and nulled so later safe calls on them do nothing instead of touching a
     * released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        musicPlayer?.release()
        musicPlayer = null
        chipSoundPlayer?.release()
        chipSoundPlayer = null
        winSoundPlayer?.release()
        winSoundPlayer = null
        loseSoundPlayer?.release()
        loseSoundPlayer = null
        flipSoundPlayer?.release()
        flipSoundPlayer = null
        clickSoundPlayer?.release()
        clickSoundPlayer = null
    }

    override fun onPause() {
        super.onPause()
        // Pause all sounds
        musicPlayer?.pause()
        chipSoundPlayer?.pause()
        winSoundPlayer?.pause()
        loseSoundPlayer?.pause()
        flipSoundPlayer?.pause()
        clickSoundPlayer?.pause()
    }

    /**
     * Only reloads history; the players paused in onPause are not restarted here. Because onResume
     * also follows onCreate, history is loaded twice on first launch.
     */
    override fun onResume() {
        super.onResume()
        loadHistory()
    }


    /**
     * Puts both cards face down and hides their rank text with alpha 0. Scale and alpha are
     * restored to 1, so leftovers from any earlier animation are cleared.
     */
    fun resetCards() {
        dragonCardText.text = "?"
        tigerCardText.text = "?"
        dragonCardImage.setImageResource(R.drawable.card_back)
        tigerCardImage.setImageResource(R.drawable.card_back)
        dragonCardText.alpha = 0f
        tigerCardText.alpha = 0f
        dragonCardImage.scaleX = 1f
        dragonCardImage.scaleY = 1f
        dragonCardImage.alpha = 1f
        tigerCardImage.scaleX = 1f
        tigerCardImage.scaleY = 1f
        tigerCardImage.alpha = 1f
    }

    /**
     * Ignored with a toast while a round is running, so the bet cannot change mid-deal.
     */
    fun selectBet(betType: GameResult.BetType) {
        if (gameInProgress) {
            Toast.makeText(this, "Game in progress!", Toast.LENGTH_SHORT).show()
            return
        }

        selectedBet = betType

        highlightSelectedBet()
        updateDealButton()
        gameStatusText.text = "Selected: ${ResultFormatter.betLabel(betType)}"
    }

    /**
     * Touches only the three bet buttons, the amount field and the chip buttons; the deal and add
     * buttons keep their own state.
     */
    fun setControlsEnabled(enabled: Boolean) {
        dragonBetButton.isEnabled = enabled
        tigerBetButton.isEnabled = enabled
        tieBetButton.isEnabled = enabled
        bidAmountInput.isEnabled = enabled

        // Enable/disable chip buttons
        for (i in 0 until chipButtons.childCount) {
            chipButtons.getChildAt(i).isEnabled = enabled
        }
    }

    // update highlighted bet selection
    fun highlightSelectedBet() {
        // Reset all buttons background
        dragonBetButton.setBackgroundColor(getColor(R.color.results_secondary))
        tigerBetButton.setBackgroundColor(getColor(R.color.results_secondary))
        tieBetButton.setBackgroundColor(getColor(R.color.results_secondary))

        // Highlight selected button
        when (selectedBet) {
            GameResult.BetType.DRAGON -> {
                dragonBetButton.setBackgroundColor(getColor(R.color.dragon_secondary))
            }

            GameResult.BetType.TIGER -> {
                tigerBetButton.setBackgroundColor(getColor(R.color.tiger_secondary))
            }

            GameResult.BetType.TIE -> {
                tieBetButton.setBackgroundColor(getColor(R.color.tie_secondary))
            }

            // selectedBet is nullable, so the when needs this branch to cover every case.
            null -> {}
        }
    }

    // update bid amount based on input
    fun parseBidAmount() {
        val input = bidAmountInput.text.toString()
        // Empty or non-numeric text such as "abc" falls back to 0.0, which updateDealButton treats
        // as no amount.
        val amount = input.toDoubleOrNull() ?: DEFAULT_VALUE.toDouble()

        bidAmount = amount
        updateDealButton()
    }

    fun updateDealButton() {
        // Example: bet TIGER, bidAmount 150 and balance 100 gives false because 100 < 150; with
        // bidAmount 100 and no game running it gives true.
        val canDeal = selectedBet != null &&
                bidAmount > DEFAULT_VALUE &&
                wallet.balance >= bidAmount &&
                !gameInProgress

        dealButton.isEnabled = canDeal
        dealButton.text = if (canDeal) "DEAL CARDS" else "Select Bet & Amount"
    }

    //update balance display
    fun updateBalanceText() {
        // The balance_text resource supplies the format pattern into which the balance is
        // inserted. Every balance refresh also re-checks whether dealing is allowed.
        balanceText.text = String.format(getString(R.string.balance_text), wallet.balance)
        updateDealButton()
    }

    companion object {
        /**
         * Grows the view to 110% while fading it to 70% over 500 ms, then reverses both over
         * another 500 ms, ending back at scale 1 and alpha 1 after one second.
         */
        fun ImageView.pulseView() {
            val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.1f)
            val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.1f)
            val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1.1f, 1f)
            val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1.1f, 1f)
            val alphaDown = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.7f)
            val alphaUp = ObjectAnimator.ofFloat(this, "alpha", 0.7f, 1f)

            val scaleUp = AnimatorSet().apply {
                playTogether(scaleUpX, scaleUpY, alphaDown)
                duration = 500
            }
            val scaleDown = AnimatorSet().apply {
                playTogether(scaleDownX, scaleDownY, alphaUp)
                duration = 500
            }

            AnimatorSet().apply {
                playSequentially(scaleUp, scaleDown)
                start()
            }
        }

        /**
         * The extension above compiles to a companion method taking one ImageView, the same JVM
         * signature as this function, so one of them needs a different JVM name.
         */
        @JvmName("pulseViewOf")
        fun pulseView(view: ImageView) = view.pulseView()

        /**
         * A player that is already playing is rewound to the start and keeps playing; otherwise it
         * starts. Exceptions, such as those from a player in the wrong state, are only printed.
         */
        fun playOrRestart(player: MediaPlayer?) {
            try {
                player?.let {
                    if (it.isPlaying) {
                        it.seekTo(0) // restart
                    } else {
                        it.start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun setVolume(player: MediaPlayer?, volume: Float) {
            player?.setVolume(volume, volume)
        }

        /**
         * Used as 0 both as the starting bid and as the limit a bid must exceed.
         */
        const val DEFAULT_VALUE = 0
    }

    // stops the music, then leaves the screen
    fun stopAndExit() {
        // Calling super here skips this class's onBackPressed, so no confirm dialog appears even
        // while a round runs.
        musicPlayer?.stop()
        super.onBackPressed()
    }

    // load game history from database
    fun loadHistory() {
        val entries = mutableListOf<GameHistoryEntry>()
        val db = dbHelper.readableDatabase
        // Returns at most ten rows, newest first by timestamp.
        val cursor: Cursor = db.rawQuery(
            "SELECT * FROM game_history ORDER BY timestamp DESC LIMIT 10",
            null
        )

        if (cursor.moveToFirst()) {
            // Suits are stored as the ordinal of Suit, and bet and outcome as enum names. An
            // out-of-range ordinal or an unknown name throws, and a missing column makes
            // getColumnIndex return -1.
            do {
                entries.add(
                    GameHistoryEntry(
                        id = cursor.getLong(cursor.getColumnIndex("id")),
                        timestamp = cursor.getLong(cursor.getColumnIndex("timestamp")),
                        dragonCard = Card(
                            cursor.getInt(cursor.getColumnIndex("dragon_rank")),
                            Suit.values()[cursor.getInt(cursor.getColumnIndex("dragon_suit"))]
                        ),
                        tigerCard = Card(
                            cursor.getInt(cursor.getColumnIndex("tiger_rank")),
                            Suit.values()[cursor.getInt(cursor.getColumnIndex("tiger_suit"))]
                        ),
                        betType = GameResult.BetType.valueOf(cursor.getString(cursor.getColumnIndex("player_bet"))),
                        bidAmount = cursor.getDouble(cursor.getColumnIndex("bid_amount")),
                        outcome = GameResult.GameOutcome.valueOf(cursor.getString(cursor.getColumnIndex("outcome"))),
                        winAmount = cursor.getDouble(cursor.getColumnIndex("win_amount")),
                        balanceAfter = cursor.getDouble(cursor.getColumnIndex("balance_after"))
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()

        db.close()
        // The adapter's list is replaced in full each time, and notifyDataSetChanged redraws every
        // row.
        historyAdapter.items.clear()
        historyAdapter.items.addAll(entries)
        historyAdapter.notifyDataSetChanged()
    }

}
