package mh.matka.galidisawar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseActivity
import app.bet.AccountRequest
import app.bet.ApiResponseListener
import app.bet.BackClickListener
import app.bet.BidRequest
import app.util.notify.AppUtils
import com.android.volley.Response
import dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import mh.matka.R
import model.BidItem
import network.QueueProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bids on the Gali Desawar market of GalidisawarGameTypeActivity.galidisawarModel for the type of
 * extra "game_type" (left_digit, right_digit, jodi_digit). An entered bid comes off the shown
 * balance; AppUtils kind 4 removes one and puts it back. Submit sends all to galidisawar_set_bid.
 */
class GalidisawarBidActivity : BaseActivity() {

    lateinit var cmn: AppUtils
    val bidList = ArrayList<BidItem>()
    var bidTotal = 0
    lateinit var adapter: BidListAdapter
    lateinit var ll_bid_add_data: CardView
    lateinit var bottom_bar: LinearLayout
    private lateinit var walletText: TextView
    private lateinit var tvbid: TextView
    private lateinit var tvTotal: TextView
    private lateinit var etNumber: EditText
    private lateinit var etPoints: EditText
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
        walletText.text = cmn.singleBetPrefs.getString("wallet", "0")

        adapter = BidListAdapter(this)
        val list = findViewById<RecyclerView>(R.id.rvBids)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        findViewById<ImageView>(R.id.backBt).setOnClickListener(BackClickListener(0, this))
        findViewById<View>(R.id.btnAdd).setOnClickListener { addBid() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { placeBids() }
        loadWallet()
    }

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
        val points = etPoints.text.toString().trim().toIntOrNull() ?: 0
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
        walletText.text = ((walletText.text.toString().toIntOrNull() ?: 0) - points).toString()
        etNumber.setText("")
        etPoints.setText("")
        showBids()
    }

    private fun showBids() {
        tvbid.text = bidList.size.toString()
        tvTotal.text = bidTotal.toString()
        val visibility = if (bidList.isEmpty()) View.GONE else View.VISIBLE
        ll_bid_add_data.visibility = visibility
        bottom_bar.visibility = visibility
        adapter.notifyDataSetChanged()
    }

    /** After a placed bid (BidResultRunnable 0). */
    fun clearBids() {
        bidList.clear()
        bidTotal = 0
        showBids()
    }

    private fun placeBids() {
        if (bidList.isEmpty()) return
        val phone = cmn.singleBetPrefs.getString("mobile", "") ?: ""
        val bids = JSONArray()
        for (bid in bidList) {
            bids.put(JSONObject()
                .put("phone_number", phone)
                .put("game_name", GalidisawarGameTypeActivity.galidisawarModel.gameName)
                .put("game_type", bid.type)
                .put("number", bid.number)
                .put("amount", bid.amount))
        }
        val dialog = LoadingDialog(this)
        dialog.show()
        val body = Ref.ObjectRef<JSONArray>()
        body.element = bids
        val loader = Ref.ObjectRef<LoadingDialog>()
        loader.element = dialog
        QueueProvider.getQueue(this).add(
            BidRequest(body, loader, this, ApiResponseListener(dialog, 14), ApiResponseListener(dialog, 14))
        )
    }

    /** get_wallet through AccountRequest (level 0 = this screen); shows and stores the balance. */
    fun loadWallet() {
        val request = AccountRequest(this, Response.Listener<String> { response ->
            val data = JSONObject(response).optJSONObject("data")
            if (data != null) {
                walletText.text = data.optString("wallet")
                cmn.singleBetPrefs.edit().putString("wallet", data.optString("wallet")).apply()
            }
        }, Response.ErrorListener { it.printStackTrace() }, 0)
        QueueProvider.getQueue(this).add(request)
    }

    /** Rows of bidList: number, points and a remove button (AppUtils kind 4 = this screen). */
    class BidListAdapter(private val activity: GalidisawarBidActivity) : RecyclerView.Adapter<BidListAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val number: TextView = view.findViewById(R.id.bidNumber)
            val points: TextView = view.findViewById(R.id.bidPoints)
            val remove: View = view.findViewById(R.id.bidDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_starline_bid, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bid = activity.bidList[position]
            holder.number.text = bid.number
            holder.points.text = bid.amount
            holder.remove.setOnClickListener { AppUtils(4, activity).removeBidAt(holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = activity.bidList.size
    }
}
