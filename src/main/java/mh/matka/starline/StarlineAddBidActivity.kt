/*
 * Runs a screen that collects starline bids, each a typed number with its points, and sends them
 * together. The integer extra "type" picks an index into typeNames and typeTitles. placeBids
 * stores the loading dialog in loader so that dismissLoading can close it, and onBidResult clears
 * the list and reloads the wallet only on success. Bids carry no session, and the game name comes
 * from the shared config's title.
 */
package mh.matka.starline

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseActivity
import app.bet.BackClickListener
import app.bet.RequestCallback
import app.bets.BidRowAdapter
import app.request.starline.StarlineBidRequest
import app.util.notify.AppUtils
import com.android.volley.Response
import dialog.LoadingDialog
import mh.matka.R
import mh.matka.screen.BetBulkActivity
import model.BidItem
import network.QueueProvider
import org.json.JSONObject

/**
 * Bids on one starline slot for the type picked in StarlineGameTypeActivity (extra "type": 1 single
 * digit, 2 single panna, 3 double panna, 4 triple panna). Bids are collected in bidList, removed
 * through AppUtils.removeBidAt, and sent together to set_starline_bid.
 */
class StarlineAddBidActivity : BaseActivity() {

    lateinit var cmn: AppUtils
    val bidList = ArrayList<BidItem>()
    lateinit var adapter: BidRowAdapter
    lateinit var tvbid: TextView
    lateinit var cv_view_bis_show: CardView
    lateinit var bottom_bar: LinearLayout
    private lateinit var tvTotal: TextView
    private lateinit var walletText: TextView
    private lateinit var etNumber: EditText
    private lateinit var etPoints: EditText
    private var loader: LoadingDialog? = null
    /**
     * Kept between 1 and 4 so it can index the two arrays below, whose entry 0 is unused.
     */
    private var type = 1

    private val typeNames = arrayOf("", "single_digit", "single_panna", "double_panna", "triple_panna")
    private val typeTitles = arrayOf("", "Single Digit", "Single Panna", "Double Panna", "Triple Panna")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_starline_add_bid)
        cmn = AppUtils(this)
        // Values out of range are clamped, e.g. 7 becomes 4 and 0 becomes 1.
        type = intent.getIntExtra("type", 1).coerceIn(1, 4)

        tvbid = findViewById(R.id.tvbid)
        tvTotal = findViewById(R.id.tvTotal)
        cv_view_bis_show = findViewById(R.id.cv_view_bis_show)
        bottom_bar = findViewById(R.id.bottom_bar)
        walletText = findViewById(R.id.walletText)
        etNumber = findViewById(R.id.etNumber)
        etPoints = findViewById(R.id.etPoints)
        findViewById<TextView>(R.id.gameTitle).text = QueueProvider.getConfig().title + " - " + typeTitles[type]
        // The stored wallet text is shown as it is, without cutting decimals.
        walletText.text = cmn.singleBetPrefs.getString("wallet", "0")

        adapter = BidRowAdapter(bidList, AppUtils(10, this), R.layout.item_starline_bid)
        val list = findViewById<RecyclerView>(R.id.rvBids)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        findViewById<ImageView>(R.id.backBt).setOnClickListener(BackClickListener(0, this))
        findViewById<View>(R.id.btnAdd).setOnClickListener { addBid() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { placeBids() }
        loadWallet()
    }

    fun totalAmountView(): TextView = tvTotal

    /** Called by StarlineBidRequest, possibly off the main thread; Dialog.dismiss posts itself. */
    fun dismissLoading() {
        loader?.dismiss()
    }

    /** Answer of set_starline_bid, on the main thread: success "1" clears the bids and reloads the wallet. */
    fun onBidResult(result: JSONObject) {
        // The server's message, or empty text when there is no "data" object.
        val message = result.optJSONObject("data")?.optString("msg") ?: ""
        // Only success "1" clears the list; on any other answer the bids stay so they can be sent
        // again.
        if (result.optString("success") == "1") {
            bidList.clear()
            showBids()
            loadWallet()
        }
        // When the server sent no message, a fixed text matching the outcome is shown instead.
        cmn.showToast(message.ifEmpty { if (result.optString("success") == "1") "Bid placed" else "Bid failed" })
    }

    private fun addBid() {
        val number = etNumber.text.toString().trim()
        val points = etPoints.text.toString().trim().toIntOrNull() ?: 0
        // A single digit needs exactly one digit and the panna types exactly three, e.g. "12" is
        // refused for type 2. The kind of panna is not checked, so "112" passes as Single Panna.
        if (number.length != (if (type == 1) 1 else 3) || number.any { !it.isDigit() }) {
            cmn.showToast("Enter a valid " + typeTitles[type] + " number")
            return
        }
        // Only positive points are required here; blank or non-numeric text becomes 0 and is
        // refused.
        if (points <= 0) {
            cmn.showToast("Enter points")
            return
        }
        val bid = BidItem()
        bid.number = number
        bid.amount = points.toString()
        bid.type = typeNames[type]
        // The bid gets no session, matching the session-free body that placeBids builds.
        bidList.add(bid)
        etNumber.setText("")
        etPoints.setText("")
        showBids()
    }

    private fun showBids() {
        tvbid.text = bidList.size.toString()
        tvTotal.text = bidList.sumOf { it.amount.toInt() }.toString()
        val visibility = if (bidList.isEmpty()) View.GONE else View.VISIBLE
        cv_view_bis_show.visibility = visibility
        bottom_bar.visibility = visibility
        adapter.notifyDataSetChanged()
    }

    private fun placeBids() {
        if (bidList.isEmpty()) return
        // Passing false leaves the session key out of every item, and the game name is the
        // config's title.
        val bids = BetBulkActivity.bidsJson(cmn, QueueProvider.getConfig().title, bidList, false)
        val dialog = LoadingDialog(this)
        // Kept so that dismissLoading, which StarlineBidRequest calls, can close this dialog.
        loader = dialog
        dialog.show()
        // This listener only logs the text of what it receives; onBidResult handles the answer.
        val request = StarlineBidRequest(bids, this, Response.Listener { AppUtils.logError(it.toString()) },
            RequestCallback(5, dialog, this))
        QueueProvider.getQueue(this).add(request)
    }

    /** get_wallet through AccountRequest (level 10 = this screen); shows and stores the balance. */
    private fun loadWallet() = BetBulkActivity.showWallet(this, cmn, 10, walletText)
}
