/*
 * Shows the game rates screen: it inflates and checks its layout, installs a GameRatesBinding,
 * wires the back button, then shows a loading dialog and queues one AccountRequest on the Volley
 * queue obtained from QueueProvider. The request's success callback and error listener are both
 * given that same dialog and the number 2, and what they do with the response is decided in those
 * classes.
 */
package mh.matka.screen

import app.api.BaseActivity
import app.util.notify.AppUtils
import bindings.GameRatesBinding
import com.android.volley.DefaultRetryPolicy
import dialog.LoadingDialog
import app.bet.BackClickListener
import app.bet.ErrorListener
import app.bet.AccountRequest
import app.bet.RequestCallback
import network.QueueProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.View

class GameRates : BaseActivity() {

    lateinit var binding: GameRatesBinding
    lateinit var common: AppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131492907, null, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backImage = findRequired<ImageView>(2131296356)
        val root = view as RelativeLayout
        findRequired<TextView>(2131296641)
        val ratesLayout = findRequired<LinearLayout>(2131296851)
        findRequired<LinearLayoutCompat>(2131297026)
        findRequired<TextView>(2131297028)
        binding = GameRatesBinding(root, backImage, ratesLayout, 1)
        setContentView(root)
        supportActionBar?.hide()
        common = AppUtils(this)

        // BackClickListener takes the index first and the activity second, the reverse of the
        // argument order used by the other listeners.
        binding.backButton.setOnClickListener(BackClickListener(5, this))
        val dialog = LoadingDialog(this)
        dialog.showLoading()
        val queue = QueueProvider.getQueue(applicationContext)

        val callBack = RequestCallback(2, dialog, this)
        val errorListener = ErrorListener(dialog, 2)
        val request = AccountRequest(this, callBack, errorListener)
        // Initial timeout 0 ms, at most one retry, backoff multiplier 1; because the timeout grows
        // by timeout × multiplier, it is still 0 on the retry.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        queue.add(request)
    }

}
