/*
 * Runs a three-reel picture game screen. onCreate loads the sounds and views, wires the back icon
 * and the bid button to JeckpotClickListener with codes 0 and 1, shows a loading dialog and queues
 * a WalletRequest answered by WalletResponseListener codes 0 and 1. animateImages spins one reel
 * on the main-thread handler and reports its stop through a ReelStopListener, while stopMusic ends
 * and drops the looping spin sound. syncWallet sends a second WalletRequest, answered by listener
 * codes 2 and 3.
 */
package mh.matka.screen

import android.annotation.SuppressLint
import mh.matka.R
import kotlin.random.Random
import app.api.BaseActivity
import app.api.WalletResponseListener
import app.api.JeckpotClickListener
import app.api.Wallet
import app.api.WalletRequest
import app.callback.ReelStopListener
import network.QueueProvider
import dialog.LoadingDialog
import app.util.notify.AppUtils
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Jeckpot : BaseActivity() {
    lateinit var balanceText: TextView
    lateinit var bidAmountInput: EditText
    lateinit var bidButton: Button
    lateinit var resultText: TextView
    lateinit var imageOne: ImageView
    lateinit var imageTwo: ImageView
    lateinit var imageThree: ImageView
    lateinit var rootLayout: ConstraintLayout
    /**
     * Lateinit, so showWallet throws until something assigns it; nothing in this class sets it.
     */
    lateinit var wallet: Wallet

    /**
     * Looping spin sound; it is null after stopMusic releases it, and nothing in this class
     * creates it again.
     */
    var loopPlayer: MediaPlayer? = null
    var soundPlayerTwo: MediaPlayer? = null
    var soundPlayerThree: MediaPlayer? = null

    lateinit var sessionStore: AppUtils
    lateinit var loadingDialog: LoadingDialog

    /**
     * Five reel symbols; when this array is passed to animateImages, a spinning reel shows them in
     * this order.
     */
    val imageIds = arrayOf(
        R.drawable.diamond,
        R.drawable.avacode,
        R.drawable.seven,
        R.drawable.celo,
        R.drawable.heart
    )
    /**
     * Bound to the main looper, so every reel frame runs on the UI thread and may touch views
     * directly.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Source of the reels' final images; a test may hand in a seeded one.
     */
    var random: Random = Random.Default

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.game_screen)

        sessionStore = AppUtils(this)

        // Initialize sound players with error handling
        try {
            loopPlayer = MediaPlayer.create(this, R.raw.spinning)
            soundPlayerTwo = MediaPlayer.create(this, R.raw.win)
            soundPlayerThree = MediaPlayer.create(this, R.raw.lose)
            loopPlayer?.isLooping = true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "Sound files not found. Game will run without sound.",
                Toast.LENGTH_SHORT
            ).show()
        }

        balanceText = findViewById(R.id.balance_text)
        bidAmountInput = findViewById(R.id.bid_amount)
        bidButton = findViewById(R.id.bid_button)
        val backButton = findViewById<Button>(R.id.back_button)
        resultText = findViewById(R.id.status_text)
        imageOne = findViewById(R.id.image_one)
        imageTwo = findViewById(R.id.image_two)
        imageThree = findViewById(R.id.image_three)
        rootLayout = findViewById(R.id.game_root)

        // Both views share one listener class; only the code, 0 or 1, tells them apart.
        findViewById<ImageView>(R.id.backIcon).setOnClickListener(JeckpotClickListener(this, 0))

        bidButton.setOnClickListener(JeckpotClickListener(this, 1))

        loadingDialog = LoadingDialog(this)
        // Shown before the request is queued; nothing in this method dismisses it.
        loadingDialog.show()
        val queue: RequestQueue = QueueProvider.getQueue(applicationContext)

        val stringRequest: Request<*> =
            WalletRequest(this, WalletResponseListener(this, 0), WalletResponseListener(this, 1))


        // A zero timeout, one retry and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(0, 1, 1f))

        queue.add(stringRequest)
    }

    // Function to animate images with sound control
    fun animateImages(
        imageView: ImageView,
        imageIds: Array<Int>,
        duration: Long,
        listener: ReelStopListener
    ) {
        // Elapsed time, not a frame count, ends the spin; for example, a duration of 2000 gives
        // about 20 image changes at 100 ms each, fewer if frames run late.
        val startTime = System.currentTimeMillis()
        val animationRunnable = object : Runnable {
            // Kept inside the Runnable, so each call starts its own cycle at the first symbol; the
            // modulo wraps it, so with five symbols it runs 0 to 4 and then back to 0.
            private var index = 0
            override fun run() {
                if (System.currentTimeMillis() - startTime < duration) {
                    imageView.setImageResource(imageIds[index])
                    index = (index + 1) % imageIds.size
                    handler.postDelayed(this, 100) // Change image every 100ms
                } else {
                    // Stop the "Spinning" sound when animation ends
                    stopMusic()

                    // Select a random image and stop
                    val symbol = imageIds.random(random)
                    imageView.setImageResource(symbol)
                    // Holds the drawable id, so reels can be compared by id.
                    imageView.tag = symbol // the reel the spin is judged on
                    listener.onReelStopped()
                }
            }
        }
        handler.post(animationRunnable)
    }

    /**
     * Releasing the player and then nulling the field makes repeat calls, from each reel and from
     * onPause, into no-ops.
     */
    fun stopMusic() {
        try {
            loopPlayer?.apply {
                if (isPlaying) stop()
                release()
            }
            loopPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showWallet() {
        // For example, a balance of 250 shows the string resource, a space and ₹250.
        balanceText.text = "${getString(R.string.you_winning_set)} \u20b9${wallet.balance}"
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Normally already null by now, because onPause runs stopMusic first; this is the only
            // release of the win and lose players.
            loopPlayer?.release()
            soundPlayerTwo?.release()
            soundPlayerThree?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stop music when the activity is paused
        stopMusic()
    }

    /**
     * Hashes key with SHA-256, uses the first 16 bytes of the hash as the IV and the whole 32-byte
     * hash as the AES key, encrypts plainText, then queues a request that differs from onCreate's
     * only by the trailing 0 byte argument and listener codes 2 and 3.
     */
    fun syncWallet() {
        val key = "YOUR_SECRET_KEY"
        val plainText = "YOUR_CALL_KEY"

        // Generate IV from the encryption key
        val digest = MessageDigest.getInstance("SHA-256")
        val ivBytes = digest.digest(key.toByteArray(Charsets.UTF_8))
        // SHA-256 yields 32 bytes, and CBC needs a 16-byte IV.
        val iv = ivBytes.copyOfRange(0, 16) // Take the first 16 bytes for AES block size

        // Generate secret key from the original encryption key
        val keyDigest = MessageDigest.getInstance("SHA-256")
        val secretKeyBytes = keyDigest.digest(key.toByteArray(Charsets.UTF_8))
        // A 32-byte key makes this AES-256.
        val secretKey = SecretKeySpec(secretKeyBytes, "AES")

        // Encrypt using AES
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        // PKCS5 padding fills out whole 16-byte blocks: a 13-byte input becomes 16 bytes, and a
        // 16-byte input becomes 32.
        val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))

        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline.
        val dataToSend = Base64.encodeToString(encryptedBytes, Base64.DEFAULT)

        Log.e("TAG", "updateWalletApi:{}")

        // Replaces the field, so an earlier dialog that is still showing is no longer reachable
        // through it.
        loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        val queue: RequestQueue = QueueProvider.getQueue(applicationContext)

        val stringRequest: Request<*> =
            WalletRequest(this, WalletResponseListener(this, 2), WalletResponseListener(this, 3), 0.toByte())


        stringRequest.setRetryPolicy(
            DefaultRetryPolicy(0, 1, 1f))

        queue.add(stringRequest)
    }


    companion object {
        const val defaultCode = 0
    }
}
