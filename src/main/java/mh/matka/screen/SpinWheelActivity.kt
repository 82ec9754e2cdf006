package mh.matka.screen

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.SpinClickListener
import app.api.Wallet
import app.api.SpinWheelWalletRequest
import app.api.WalletResponseListener
import app.api.WheelSlot
import app.api.WheelWeight
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import dialog.LoadingDialog
import network.QueueProvider
import mh.matka.R
import app.api.WalletUpdateRequest
import kotlin.random.Random

/**
 * Spin-wheel screen: shows the wallet balance, takes a bet amount and starts a spin from the spin
 * button.
 */
class SpinWheelActivity : app.api.BaseActivity() {
    companion object {
        @JvmField
        val from = 0
    }
    lateinit var wallet: Wallet
    private lateinit var spinWheel: ImageView
    private lateinit var balanceText: TextView
    private lateinit var betAmount: EditText
    private lateinit var spinButton: Button
    private lateinit var resultText: TextView

    private var spinSound: MediaPlayer? = null
    private var winSound: MediaPlayer? = null
    private var loseSound: MediaPlayer? = null

    private var isSpinning = false
    lateinit var sessionManager: AppUtils

    lateinit var loader: LoadingDialog

    val handler = Handler(Looper.getMainLooper())

    // Wheel data: text, multiplier, color
    private val wheelData = arrayOf(
        WheelSlot("1X", 1, "#4ECDC4"),      // Index 0
        WheelSlot("LOSE", 0, "#8B0000"),
        WheelSlot("2X", 2, "#45B7D1"),      // Index 2
        WheelSlot("LOSE", 0, "#2F4F4F"),
        WheelSlot("3X", 3, "#96CEB4"),      // Index 4
        WheelSlot("LOSE", 0, "#800080"),
        WheelSlot("4X", 4, "#FFEAA7"),      // Index 6
        WheelSlot("LOSE", 0, "#333333")
    )

    /**
     * The weights sum to 100.0 (70 + 12 + 10 + 6.5 + 1.5), so each one reads as a percentage.
     */
    private val segmentWeights = listOf(
        WheelWeight(0, 70.0),
        WheelWeight(1, 12.0),
        WheelWeight(2, 10.0),
        WheelWeight(3, 6.5),
        WheelWeight(4, 1.5),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        setContentView(R.layout.spinwheel)

        // Initialize sound effects with error handling
        try {
            // MediaPlayer.create returns null instead of throwing when a resource cannot be
            // prepared. Each player therefore stays nullable, and every use goes through ?.
            spinSound = MediaPlayer.create(this, R.raw.spinxsound)
            winSound = MediaPlayer.create(this, R.raw.winsound)
            loseSound = MediaPlayer.create(this, R.raw.losing)
        } catch (e: Exception) {
            e.printStackTrace()
            // Continue without sound if files don't exist
            Toast.makeText(this, "Sound files not found. Game will run without sound.", Toast.LENGTH_SHORT).show()
        }

        // Initialize views
        spinWheel = findViewById(R.id.wheelImage)
        val pointer = findViewById<ImageView>(R.id.wheelPointer)
        balanceText = findViewById(R.id.walletBalance)
        betAmount = findViewById(R.id.betAmount)
        spinButton = findViewById(R.id.spinButton)
        val spinAgainButton = findViewById<Button>(R.id.spinAgainButton)
        resultText = findViewById(R.id.resultText)
        val resultContainer = findViewById<ConstraintLayout>(R.id.resultContainer)

        // Back button
        findViewById<ImageView>(R.id.backBtn).setOnClickListener(
            SpinClickListener( this,1)
        )
        // Spin button click
        spinButton.setOnClickListener(

            SpinClickListener(
                this,
                0)
        )

        sessionManager = AppUtils(this)

        fetchWallet()


        val queue = QueueProvider.getQueue(applicationContext)
        // Success and failure share one listener class, told apart by 0 and 1. refreshWallet uses
        // 2 and 3 for its own request.
        val success = WalletResponseListener(this, 0)
        val fail = WalletResponseListener(this, 1)
        val walletRequest = SpinWheelWalletRequest(this,success,fail)
        // refreshWallet uses the same DefaultRetryPolicy(0, 1, 1f) values.
        walletRequest.retryPolicy = DefaultRetryPolicy(
            0,
            1,
            1f
        )

        queue.add(walletRequest)



    }

    private fun fetchWallet() {
        loader = LoadingDialog(this)

        loader.show()



    }

    // Sends the wallet to the server with a loading dialog shown
    fun refreshWallet() {
        loader = LoadingDialog(this)
        loader.show()
        val queue = QueueProvider.getQueue(applicationContext)
        val success = WalletResponseListener(this, 2)
        val fail = WalletResponseListener(this, 3)
        // The update request, where onCreate sends the read request.
        val walletRequest = WalletUpdateRequest(this, success, fail)
        walletRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        queue.add(walletRequest)
    }

    /**
     * wallet is lateinit: call this only after it has been assigned, or it throws.
     */
    fun updateBalanceText() {
        val walletTxt=getString(R.string.wallet_amount)
        balanceText.text = "$walletTxt ₹${wallet.balance}"
    }

    /**
     * Source of the wheel's draw; a test may hand in a seeded one.
     */
    var random: Random = Random.Default

    /**
     * Spin button: takes the stake, draws a multiplier by segmentWeights, then one of the
     * wheelData slots with that multiplier, turns the wheel to it and settles after the turn.
     */
    fun spin() {
        if (isSpinning) return
        val amount = betAmount.text.toString().trim().toIntOrNull() ?: 0
        if (amount <= 0) {
            Toast.makeText(this, "Enter bet amount", Toast.LENGTH_SHORT).show()
            return
        }
        if (amount > wallet.balance) {
            Toast.makeText(this, "Insufficient balance", Toast.LENGTH_SHORT).show()
            return
        }
        isSpinning = true
        spinButton.isEnabled = false
        wallet.balance -= amount
        updateBalanceText()
        resultText.text = ""
        play(spinSound)

        var pick = random.nextDouble() * segmentWeights.sumOf { it.weight }
        var multiplier = segmentWeights.last().multiplier
        for (weight in segmentWeights) {
            pick -= weight.weight
            if (pick < 0) {
                multiplier = weight.multiplier
                break
            }
        }
        val slots = wheelData.indices.filter { wheelData[it].multiplier == multiplier }
        val index = slots[random.nextInt(slots.size)]
        // Slot i spans 45 degrees clockwise from i * 45 under the pointer at the top.
        val rotation = spinWheel.rotation - spinWheel.rotation % 360 + 5 * 360 + 360 - (index * 45 + 22.5f)
        spinWheel.animate().rotation(rotation).setDuration(3000).start()
        handler.postDelayed({ settle(wheelData[index], amount) }, 3000)
    }

    private fun settle(slot: WheelSlot, amount: Int) {
        isSpinning = false
        spinButton.isEnabled = true
        if (slot.multiplier > 0) {
            val win = amount * slot.multiplier
            wallet.balance += win
            resultText.text = "You won ₹$win (${slot.text})"
            play(winSound)
        } else {
            resultText.text = "You lost ₹$amount"
            play(loseSound)
        }
        updateBalanceText()
        refreshWallet()
    }

    private fun play(player: MediaPlayer?) {
        try {
            player?.seekTo(0)
            player?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Each release is null-safe because creating any of the players may have failed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            spinSound?.release()
            winSound?.release()
            loseSound?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the spin sound is stopped on pause. The win and lose sounds are not touched.
     */
    override fun onPause() {
        super.onPause()
        try {
            spinSound?.let {
                if (it.isPlaying) {
                    it.stop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
