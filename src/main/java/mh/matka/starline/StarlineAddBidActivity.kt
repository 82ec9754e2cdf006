package mh.matka.starline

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
import app.bet.BackClickListener
import app.bet.RequestCallback
import app.request.starline.StarlineBidRequest
import app.util.notify.AppUtils
import com.android.volley.Response
import dialog.LoadingDialog
import mh.matka.R
import model.BidItem
import network.QueueProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bids on one starline slot for the type picked in StarlineGameTypeActivity (extra "type": 1 single
 * digit, 2 single panna, 3 double panna, 4 triple panna). Bids are collected in bidList, removed
 * through AppUtils.removeBidAt, and sent together to set_starline_bid.
 */
class StarlineAddBidActivity : BaseActivity() {

    lateinit var cmn: AppUtils
    val bidList = ArrayList<BidItem>()
    lateinit var adapter: BidAdapter
    lateinit var tvbid: TextView
    lateinit var cv_view_bis_show: CardView
    lateinit var bottom_bar: LinearLayout
    private lateinit var tvTotal: TextView
    private lateinit var walletText: TextView
    private lateinit var etNumber: EditText
    private lateinit var etPoints: EditText
    private var loader: LoadingDialog? = null
    private var type = 1

    private val typeNames = arrayOf("", "single_digit", "single_panna", "double_panna", "triple_panna")
    private val typeTitles = arrayOf("", "Single Digit", "Single Panna", "Double Panna", "Triple Panna")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_starline_add_bid)
        cmn = AppUtils(this)
        type = intent.getIntExtra("type", 1).coerceIn(1, 4)

        tvbid = findViewById(R.id.tvbid)
        tvTotal = findViewById(R.id.tvTotal)
        cv_view_bis_show = findViewById(R.id.cv_view_bis_show)
        bottom_bar = findViewById(R.id.bottom_bar)
        walletText = findViewById(R.id.walletText)
        etNumber = findViewById(R.id.etNumber)
        etPoints = findViewById(R.id.etPoints)
        findViewById<TextView>(R.id.gameTitle).text = QueueProvider.getConfig().title + " - " + typeTitles[type]
        walletText.text = cmn.singleBetPrefs.getString("wallet", "0")

        adapter = BidAdapter(this)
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
        val message = result.optJSONObject("data")?.optString("msg") ?: ""
        if (result.optString("success") == "1") {
            bidList.clear()
            showBids()
            loadWallet()
        }
        cmn.showToast(message.ifEmpty { if (result.optString("success") == "1") "Bid placed" else "Bid failed" })
    }

    private fun addBid() {
        val number = etNumber.text.toString().trim()
        val points = etPoints.text.toString().trim().toIntOrNull() ?: 0
        if (number.length != (if (type == 1) 1 else 3) || number.any { !it.isDigit() }) {
            cmn.showToast("Enter a valid " + typeTitles[type] + " number")
            return
        }
        if (points <= 0) {
            cmn.showToast("Enter points")
            return
        }
        val bid = BidItem()
        bid.number = number
        bid.amount = points.toString()
        bid.type = typeNames[type]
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
        val phone = cmn.singleBetPrefs.getString("mobile", "") ?: ""
        val bids = JSONArray()
        for (bid in bidList) {
            bids.put(JSONObject()
                .put("phone_number", phone)
                .put("game_name", QueueProvider.getConfig().title)
                .put("game_type", bid.type)
                .put("number", bid.number)
                .put("amount", bid.amount))
        }
        val dialog = LoadingDialog(this)
        loader = dialog
        dialog.show()
        val request = StarlineBidRequest(bids, this, Response.Listener { AppUtils.logError(it.toString()) },
            RequestCallback(5, dialog, this))
        QueueProvider.getQueue(this).add(request)
    }

    /** get_wallet through AccountRequest (level 10 = this screen); shows and stores the balance. */
    private fun loadWallet() {
        val request = AccountRequest(this, Response.Listener<String> { response ->
            val data = JSONObject(response).optJSONObject("data")
            if (data != null) {
                walletText.text = data.optString("wallet")
                cmn.singleBetPrefs.edit().putString("wallet", data.optString("wallet")).apply()
            }
        }, Response.ErrorListener { it.printStackTrace() }, 10)
        QueueProvider.getQueue(this).add(request)
    }

    /** Rows of bidList: number, points and a remove button (AppUtils kind 10 = this screen). */
    class BidAdapter(private val activity: StarlineAddBidActivity) : RecyclerView.Adapter<BidAdapter.Holder>() {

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
            holder.remove.setOnClickListener { AppUtils(10, activity).removeBidAt(holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = activity.bidList.size
    }
}
