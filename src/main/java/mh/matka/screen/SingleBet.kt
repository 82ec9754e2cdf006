/*
 * Runs a screen that takes one typed number and its points per bid. It checks the number against
 * the game type's pattern, the minimum points and the remaining wallet. Fetched or stored wallet
 * values go into wallet, and refreshBids derives every shown figure from wallet and bidList, so
 * call it after either changes. placeBids sends the whole list in one request.
 */
package mh.matka.screen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseActivity
import app.bet.AccountRequest
import app.bet.BackClickListener
import app.bet.BidRequest
import app.bet.ErrorListener
import app.bets.BidRowAdapter
import app.util.notify.AppUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import dialog.LoadingDialog
import mh.matka.R
import model.BidItem
import network.QueueProvider

/**
 * Bids on one main market for one game type of GameTypes (extras games_name, type, session), each a
 * number typed in with its points. The bids collect in bidList (AppUtils kind 9 removes one) and go
 * together to set_bid_new through BidRequest; the wallet (get_wallet, AccountRequest level 7) is
 * shown less the points of the bids not yet placed.
 */
class SingleBet : BaseActivity() {

    lateinit var cmn: AppUtils
    /**
     * Shared with the BidRowAdapter; refreshBids must run after any change, so that the totals and
     * the list agree.
     */
    val bidList = ArrayList<BidItem>()
    lateinit var adapter: BidRowAdapter
    private lateinit var walletText: TextView
    private lateinit var numberInput: EditText
    private lateinit var pointsInput: EditText
    /**
     * The full wallet, with nothing taken off. The shown balance is always computed as wallet less
     * the listed points.
     */
    private var wallet = 0
    private var type = ""
    private var session = ""
    private var gameName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.single_bet)
        cmn = AppUtils(this)
        type = intent.getStringExtra("type") ?: "single_digit"
        session = intent.getStringExtra("session") ?: "Open"
        gameName = intent.getStringExtra("games_name") ?: ""
        findViewById<TextView>(R.id.betTitle).text = gameName + " - " + BetBulkActivity.title(type)
        walletText = findViewById(R.id.walletText)
        numberInput = findViewById(R.id.numberInput)
        pointsInput = findViewById(R.id.pointsInput)
        numberInput.hint = BetBulkActivity.title(type) + " (" + shape() + ")"
        // The stored value can hold decimals, e.g. "250.75" gives 250. Missing or unreadable text
        // gives 0.
        wallet = cmn.singleBetPrefs.getString("wallet", "0")?.toDoubleOrNull()?.toInt() ?: 0

        adapter = BidRowAdapter(bidList, AppUtils(9, this))
        val list = findViewById<RecyclerView>(R.id.bidsList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        findViewById<View>(R.id.backButton).setOnClickListener(BackClickListener(0, this))
        findViewById<View>(R.id.addButton).setOnClickListener { addBid() }
        findViewById<View>(R.id.submitButton).setOnClickListener { placeBids() }
        // Runs before the wallet arrives, to hide the empty list and bar and show the stored
        // wallet.
        refreshBids()
        loadWallet()
    }

    /** Count, total, the wallet less the total, and the list, after bidList changed. */
    fun refreshBids() {
        // Amounts are only ever written from ints, so they parse back. A wallet of 500 with bids
        // of 50 and 20 shows 430.
        val total = bidList.sumOf { it.amount.toInt() }
        findViewById<TextView>(R.id.bidCount).text = bidList.size.toString()
        findViewById<TextView>(R.id.bidTotal).text = total.toString()
        walletText.text = (wallet - total).toString()
        val visibility = if (bidList.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.bidsCard).visibility = visibility
        findViewById<View>(R.id.bottomBar).visibility = visibility
        adapter.notifyDataSetChanged()
    }

    /** get_wallet through AccountRequest level 7 (this screen). */
    fun loadWallet() {
        val request = AccountRequest(this, Response.Listener<String> { response ->
            BetBulkActivity.walletOf(response, cmn)?.let { wallet = it }
            refreshBids()
        }, Response.ErrorListener { it.printStackTrace() }, 7)
        QueueProvider.getQueue(this).add(request)
    }

    /**
     * A number that does not fit the game type, points under the minimum, or more points than the
     * wallet has left are refused with a message.
     */
    private fun addBid() {
        val number = numberInput.text.toString().trim()
        val points = pointsInput.text.toString().trim().toIntOrNull() ?: 0
        // For the panna types, the digits must also form that kind of panna, e.g. "112" typed for
        // single_panna is double_panna and is refused.
        val pannaType = type.endsWith("_panna") && BetBulkActivity.typeOf(number) != type
        // Each 0 in the shape becomes \d, and matches needs the whole text to fit, so "000-0"
        // accepts "123-4" but not "123-45".
        if (!number.matches(Regex(shape().replace("0", "\\d"))) || pannaType) {
            cmn.showToast("Enter a valid " + BetBulkActivity.title(type) + " number")
            return
        }
        if (points < BetBulkActivity.MIN_POINTS) {
            cmn.showToast("Minimum bid is " + BetBulkActivity.MIN_POINTS + " points")
            return
        }
        // What is left is the wallet less the points already listed. With a wallet of 500 and 450
        // listed, a bid of 60 is refused.
        if (points > wallet - bidList.sumOf { it.amount.toInt() }) {
            cmn.showToast("Insufficient balance")
            return
        }
        val bid = BidItem()
        bid.number = number
        bid.amount = points.toString()
        bid.type = type
        bid.session = session
        bidList.add(bid)
        numberInput.setText("")
        pointsInput.setText("")
        refreshBids()
    }

    private fun placeBids() {
        if (bidList.isEmpty()) return
        val dialog = LoadingDialog(this)
        dialog.show()
        // The body and the dialog are passed as plain values here.
        val request = BidRequest(BetBulkActivity.bidsJson(cmn, gameName, bidList), dialog, this,
            ErrorListener(dialog, 12), ErrorListener(dialog, 12))
        // Zero initial timeout, one retry, backoff 1.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        QueueProvider.getQueue(this).add(request)
    }

    /** The number the game type takes, a 0 for each digit; every panna game takes three digits. */
    private fun shape(): String = when (type) {
        "single_digit" -> "0"
        "jodi_digit" -> "00"
        "half_sangam_a" -> "000-0"
        "half_sangam_b" -> "0-000"
        "full_sangam" -> "000-000"
        else -> "000"
    }
}
