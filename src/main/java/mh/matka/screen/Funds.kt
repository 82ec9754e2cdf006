/*
 * Builds the funds screen by inflating its layout, checking that each required child view exists,
 * and wrapping them in a FundsBinding that becomes the content view. Six views each get a
 * FundsClickListener carrying this activity and a distinct index. The wallet text is filled only
 * in onResume, from the "wallet" entry of the preferences AppUtils returns, so it is read again
 * every time the screen comes back to the front.
 */
package mh.matka.screen

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import app.api.BaseActivity
import app.api.FundsClickListener
import app.util.notify.AppUtils
import databinding.FundsBinding

class Funds : BaseActivity() {

    lateinit var binding: FundsBinding
    lateinit var cmn: AppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131492900, null, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backImage = findRequired<ImageView>(2131296356)
        val firstCard = findRequired<CardView>(2131296396)
        val secondCard = findRequired<CardView>(2131296404)
        val thirdCard = findRequired<CardView>(2131296405)
        val fourthCard = findRequired<CardView>(2131296406)
        val optionsLayout = findRequired<LinearLayout>(2131296654)
        findRequired<RelativeLayout>(2131296857)
        val walletView = findRequired<TextView>(2131297115)
        // The inflated root is cast here, so a layout whose root is not a RelativeLayout fails
        // with a ClassCastException.
        val root = view as RelativeLayout
        binding = FundsBinding(root, backImage, firstCard, secondCard, thirdCard, fourthCard, optionsLayout, walletView)
        setContentView(root)
        supportActionBar?.hide()
        cmn = AppUtils(this)

        // Indices 0 to 5 go to one view each, and every listener also receives this activity.
        binding.backButton.setOnClickListener(FundsClickListener(this, 0))
        binding.infoButton.setOnClickListener(FundsClickListener(this, 1))

        binding.transactionHistoryCard.setOnClickListener(FundsClickListener(this, 2))
        binding.addMoneyCard.setOnClickListener(FundsClickListener(this, 3))
        binding.internalTransferCard.setOnClickListener(FundsClickListener(this, 4))
        binding.withdrawalLayout.setOnClickListener(FundsClickListener(this, 5))
    }

    override fun onResume() {
        super.onResume()
        val prefs = cmn.getSingleBetPrefs()
        // Falls back to "0" both when the key is absent and when a null comes back from the
        // preferences.
        val wallet = prefs.getString("wallet", "0") ?: "0"
        binding.walletText.text = wallet
    }
}
