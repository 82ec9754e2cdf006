/*
 * Collects a batch of Gali Desawar bids on one screen and submits them together. addBid checks a
 * number and its points, appends a BidItem to bidList, adds to bidTotal and lowers the shown
 * balance. showBids then refreshes the count, the total and the list. placeBids turns bidList into
 * JSON and queues one BidRequest behind a loading dialog. clearBids empties the batch after a
 * placed bid.
 */
package mh.matka.galidisawar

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
import app.bet.ErrorListener
import app.bet.BackClickListener
import app.bet.BidRequest
import app.bets.BidRowAdapter
import app.util.notify.AppUtils
import dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import mh.matka.R
import mh.matka.screen.BetBulkActivity
import model.BidItem
import network.QueueProvider
import org.json.JSONArray

/**
 * Bids on the Gali Desawar market of GalidisawarGameTypeActivity.galidisawarModel for the type of
 * extra "game_type" (left_digit, right_digit, jodi_digit). An entered bid comes off the shown
 * balance; AppUtils kind 4 removes one and puts it back. Submit sends all to galidisawar_set_bid.
 */
class GalidisawarBidActivity : BaseActivity() {

    lateinit var cmn: AppUtils
    /**
     * The same list object is given to BidRowAdapter, so adding or clearing here changes what the
     * adapter shows after a notify.
     */
    val bidList = ArrayList<BidItem>()
    /**
     * Running sum of the points in bidList; bids of 50 and 20 give 70.
     */
    var bidTotal = 0
    lateinit var adapter: BidRowAdapter
    lateinit var ll_bid_add_data: CardView
    lateinit var bottom_bar: LinearLayout
    private lateinit var walletText: TextView
    private lateinit var tvbid: TextView
    private lateinit var tvTotal: TextView
    private lateinit var etNumber: EditText
    private lateinit var etPoints: EditText
    /**
     * Used when the "game_type" extra is missing.
     */
    private var gameType = "left_digit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_galidisawar_bid)
        cmn = AppUtils(this)
        gameType = intent.getStringExtra("game_type") ?: gameType

        walletText = findViewById(R.id.walletText)
        tvbid = findViewById(R.id.tvbid)
        tvTotal = findViewById(R.id.tvTotal)
        ll_bid_add_data = findViewById(R.id.ll_bid_add_data)
        bottom_bar = findViewById(R.id.bottom_bar)
        etNumber = findViewById(R.id.etNumber)
        etPoints = findViewById(R.id.etPoints)
        findViewById<TextView>(R.id.gameTitle).text =
            GalidisawarGameTypeActivity.galidisawarModel.gameName + " - " + typeTitle()
        // Shows the stored wallet at once; loadWallet at the end of onCreate then asks the server
        // for the current balance.
        walletText.text = cmn.singleBetPrefs.getString("wallet", "0")

        // The adapter gets its own AppUtils of kind 4, separate from cmn.
        adapter = BidRowAdapter(bidList, AppUtils(4, this), R.layout.item_starline_bid)
        val list = findViewById<RecyclerView>(R.id.rvBids)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        findViewById<ImageView>(R.id.backBt).setOnClickListener(BackClickListener(0, this))
        findViewById<View>(R.id.btnAdd).setOnClickListener { addBid() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { placeBids() }
        loadWallet()
    }

    /**
     * balanceView, bidCountView and totalAmountView give other classes access to the private
     * balance, count and total views.
     */
    fun balanceView(): TextView = walletText

    fun bidCountView(): TextView = tvbid

    fun totalAmountView(): TextView = tvTotal

    private fun typeTitle() = when (gameType) {
        "right_digit" -> "Right Digit"
        "jodi_digit" -> "Jodi"
        else -> "Left Digit"
    }

    private fun addBid() {
        val number = etNumber.text.toString().trim()
        // Text that is not a whole number becomes 0 and is refused by the points check below.
        val points = etPoints.text.toString().trim().toIntOrNull() ?: 0
        // Jodi needs exactly two digits and the other types one. "05" passes for jodi_digit and
        // "5" does not, while "12" fails for left_digit.
        if (number.length != (if (gameType == "jodi_digit") 2 else 1) || number.any { !it.isDigit() }) {
            cmn.showToast("Enter a valid " + typeTitle() + " number")
            return
        }
        if (points <= 0) {
            cmn.showToast("Enter points")
            return
        }
        val bid = BidItem()
        bid.number = number
        bid.amount = points.toString()
        bid.type = gameType
        bidList.add(bid)
        bidTotal += points
        // Lowers the shown balance by the points, so 1000 and 50 give 950. Balance text that is
        // not a number counts as 0.
        walletText.text = ((walletText.text.toString().toIntOrNull() ?: 0) - points).toString()
        etNumber.setText("")
        etPoints.setText("")
        showBids()
    }

    private fun showBids() {
        tvbid.text = bidList.size.toString()
        tvTotal.text = bidTotal.toString()
        // With no bids the summary card and the bottom bar are hidden; any bid shows both.
        val visibility = if (bidList.isEmpty()) View.GONE else View.VISIBLE
        ll_bid_add_data.visibility = visibility
        bottom_bar.visibility = visibility
        adapter.notifyDataSetChanged()
    }

    /** After a placed bid (SingleBetResultRunnable 0). */
    fun clearBids() {
        bidList.clear()
        bidTotal = 0
        showBids()
    }

    private fun placeBids() {
        // An empty batch sends nothing and shows no dialog.
        if (bidList.isEmpty()) return
        val bids = BetBulkActivity.bidsJson(cmn, GalidisawarGameTypeActivity.galidisawarModel.gameName, bidList, false)
        val dialog = LoadingDialog(this)
        dialog.show()
        // BidRequest takes Ref.ObjectRef holders, so the JSON body and the dialog are wrapped in
        // them before queuing.
        val body = Ref.ObjectRef<JSONArray>()
        body.element = bids
        val loader = Ref.ObjectRef<LoadingDialog>()
        loader.element = dialog
        // The same dialog goes to the loader holder and to both ErrorListener arguments.
        QueueProvider.getQueue(this).add(
            BidRequest(body, loader, this, ErrorListener(dialog, 14), ErrorListener(dialog, 14))
        )
    }

    /** get_wallet through AccountRequest (level 0 = this screen); shows and stores the balance. */
    fun loadWallet() = BetBulkActivity.showWallet(this, cmn, 0, walletText)
}
