/*
 * Runs a bulk betting screen on which many board numbers are picked and all given the same points
 * at once. onCreate builds the board from the game type and wires the filter, parity, add and
 * submit buttons. addBids turns the picked numbers into BidItem rows in bidList and adds their
 * points to bidTotal. placeBids sends the whole list in one request, and clearBids empties it
 * afterwards. The balance text is both shown and read back, so it must always equal the wallet
 * less bidTotal. The companion holds helpers that SingleBet and StarlineAddBidActivity also call.
 */
package mh.matka.screen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseActivity
import app.bet.AccountRequest
import app.bet.ErrorListener
import app.bet.BackClickListener
import app.bet.BidRequest
import app.bets.BetFilterAdapter
import app.bets.BidRowAdapter
import app.util.notify.AppUtils
import callbacks.EmptyResultCallback
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import mh.matka.R
import model.BidItem
import models.BetItem
import network.QueueProvider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Bids on one main market for one board game of GameTypes (extras games_name, type, session): the
 * numbers of the game are picked on a board (BetFilterAdapter, narrowed by the game's filter) and
 * added with one amount of points each. The bids collect in bidList (AppUtils kind 7 removes one,
 * giving its points back to the balance) and go together to set_bid_new through BidRequest; the
 * balance shown is the wallet (get_wallet, AccountRequest level 1) less the points not yet placed.
 */
class BetBulkActivity : BaseActivity() {

    lateinit var cmn: AppUtils
    /**
     * Shared with the BidRowAdapter, which draws these rows; any change here has to be followed by
     * adapter.notifyDataSetChanged.
     */
    val bidList = ArrayList<BidItem>()
    /**
     * Sum of the points of every row in bidList; loadWallet subtracts it from the fetched wallet,
     * so it must be reset whenever the list is emptied.
     */
    var bidTotal = 0
    lateinit var adapter: BidRowAdapter
    lateinit var ll_bid_add_data: LinearLayout
    lateinit var bottom_bar: LinearLayout
    lateinit var emptyText: TextView
    private lateinit var board: BetFilterAdapter
    /**
     * Backs the board adapter; addBids reads each item's isSelected flag to find the picked
     * numbers.
     */
    private val allBets = ArrayList<BetItem>()
    private lateinit var filterInput: EditText
    private lateinit var pointsInput: EditText
    private var type = ""
    private var session = ""
    private var gameName = ""

    /**
     * Looks the view up again on every call instead of caching it.
     */
    fun balanceView(): TextView = findViewById(R.id.walletText)

    fun bidCountView(): TextView = findViewById(R.id.bidCount)

    fun totalAmountView(): TextView = findViewById(R.id.bidTotal)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.bet_bulk)
        cmn = AppUtils(this)
        // Missing extras fall back to the first digit game and the Open session.
        type = intent.getStringExtra("type") ?: "open_ank"
        session = intent.getStringExtra("session") ?: "Open"
        gameName = intent.getStringExtra("games_name") ?: ""
        findViewById<TextView>(R.id.betTitle).text = gameName + " - " + title(type)
        ll_bid_add_data = findViewById(R.id.ll_bid_add_data)
        bottom_bar = findViewById(R.id.bottom_bar)
        emptyText = findViewById(R.id.emptyText)
        filterInput = findViewById(R.id.filterInput)
        pointsInput = findViewById(R.id.pointsInput)
        // The stored wallet may hold decimals, so it is parsed as a double and cut to an int, e.g.
        // "250.75" shows as 250; text that does not parse shows 0.
        balanceView().text = cmn.singleBetPrefs.getString("wallet", "0")?.toDoubleOrNull()?.toInt()?.toString() ?: "0"

        // Each board number is wrapped once; the same BetItem objects stay in allBets and in the
        // board adapter, so selection flags are shared.
        numbers().forEach { allBets.add(BetItem(it)) }
        board = BetFilterAdapter(this, allBets)
        val boardList = findViewById<RecyclerView>(R.id.boardList)
        // Lays the board out five numbers to a row.
        boardList.layoutManager = GridLayoutManager(this, 5)
        boardList.adapter = board
        adapter = BidRowAdapter(bidList, AppUtils(7, this))
        val bids = findViewById<RecyclerView>(R.id.bidsList)
        bids.layoutManager = LinearLayoutManager(this)
        bids.adapter = adapter

        val hint = filterHint()
        // Games without a filter, where filterHint returns null, hide the whole filter row.
        if (hint == null) findViewById<View>(R.id.filterRow).visibility = View.GONE else filterInput.hint = hint
        // The parity row is shown only for the odd/even games, but the Odd and Even buttons are
        // wired in every case.
        if (type.startsWith("odd_even")) findViewById<View>(R.id.parityRow).visibility = View.VISIBLE
        findViewById<View>(R.id.oddButton).setOnClickListener { board.filterByParity("Odd") }
        findViewById<View>(R.id.evenButton).setOnClickListener { board.filterByParity("Even") }
        findViewById<View>(R.id.filterButton).setOnClickListener { applyFilter() }
        findViewById<View>(R.id.backButton).setOnClickListener(BackClickListener(0, this))
        findViewById<View>(R.id.addButton).setOnClickListener { addBids() }
        findViewById<View>(R.id.submitButton).setOnClickListener { placeBids() }
        loadWallet()
    }

    /** The board of the game: single digits, jodis, red brackets or pannas. */
    private fun numbers(): List<String> {
        // All two-digit jodis from "00" to "99", zero-padded. The red_bracket branch keeps those
        // whose two digits differ by 0 or 5, e.g. "16" (1 - 6 = -5) and "50", which gives 20
        // numbers. The panna games keep only the pannas of their own kind, and every other type
        // gets all 220.
        val jodis = (0..99).map { String.format("%02d", it) }
        return when (type) {
            "open_ank", "close_ank", "odd_even" -> (0..9).map { it.toString() }
            "jodi_digit", "digit_based_jodi", "group_jodi", "odd_even_jodi" -> jodis
            "red_bracket" -> jodis.filter { (it[0] - it[1]) % 5 == 0 }
            "single_panna", "double_panna", "triple_panna" -> pannas().filter { typeOf(it) == type }
            else -> pannas()
        }
    }

    /** What the filter field takes, or null for the games without one. */
    private fun filterHint(): String? = when (type) {
        "open_ank", "close_ank", "odd_even", "odd_even_jodi" -> null
        "jodi_digit", "digit_based_jodi", "red_bracket", "choice_panna" -> "Digit"
        "panel_group" -> "Panna"
        "two_digit_panel", "cycle_panna", "group_jodi" -> "Two digits"
        else -> "Ank (digit sum)"
    }

    /** Narrows the board to the numbers the filter field asks for; an empty field shows them all. */
    private fun applyFilter() {
        // Surrounding blanks are dropped, so a field holding only spaces counts as empty and
        // clears the filter.
        val text = filterInput.text.toString().trim()
        val callback = EmptyResultCallback(this, 0)
        if (text.isEmpty()) {
            board.resetFilter()
            callback(false)
            return
        }
        // Each game type picks its own matching rule. For the digit-sum branch, text that is not a
        // whole number is passed on as -1.
        when (type) {
            "jodi_digit", "digit_based_jodi", "red_bracket" -> board.filterByPrefixOrSuffix(text, callback)
            "choice_panna" -> board.filterByPrefixOrSuffixNonEmpty(text, callback)
            "panel_group", "two_digit_panel", "group_jodi" -> board.filterByCommonDigits(text, callback)
            "cycle_panna" -> board.filterByFirstLetters(text, callback)
            else -> board.filterByDigitSum(text.toIntOrNull() ?: -1, callback)
        }
    }

    /**
     * Adds a bid for every picked number. No number picked, points under the minimum, or more points
     * than the balance shown are refused with a message.
     */
    private fun addBids() {
        // Points that are blank or not a number become 0, so the minimum check below refuses them.
        val points = pointsInput.text.toString().trim().toIntOrNull() ?: 0
        val picked = allBets.filter { it.isSelected }
        // The balance is read back from the screen, which already has the points of earlier
        // unplaced bids taken off.
        val balance = balanceView().text.toString().toIntOrNull() ?: 0
        val message = when {
            picked.isEmpty() -> "Pick the numbers first"
            points < MIN_POINTS -> "Minimum bid is $MIN_POINTS points"
            // Every picked number costs the same points. For example, 3 numbers at 20 points need
            // 60, so a shown balance of 50 is refused.
            points * picked.size > balance -> "Insufficient balance"
            else -> null
        }
        if (message != null) {
            cmn.showToast(message)
            return
        }
        // One row is added per picked number. Duplicates of rows already in bidList are not
        // merged.
        for (bet in picked) {
            val bid = BidItem()
            bid.number = bet.number
            bid.amount = points.toString()
            // The game_type sent comes from the number alone through typeOf, not from the screen's
            // type. A red_bracket jodi therefore goes as jodi_digit, and a digit of the odd_even
            // game goes as single_digit.
            bid.type = typeOf(bet.number)
            bid.session = session
            bidList.add(bid)
            // Unpicks the number so the next add starts from an empty selection;
            // board.notifyDataSetChanged below redraws it.
            bet.isSelected = false
        }
        bidTotal += points * picked.size
        // For example, a shown balance of 100 with 3 numbers at 20 points becomes 40, while
        // bidTotal grows by 60.
        balanceView().text = (balance - points * picked.size).toString()
        bidCountView().text = bidList.size.toString()
        totalAmountView().text = bidTotal.toString()
        ll_bid_add_data.visibility = View.VISIBLE
        bottom_bar.visibility = View.VISIBLE
        pointsInput.setText("")
        board.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }

    private fun placeBids() {
        // Nothing is sent for an empty list.
        if (bidList.isEmpty()) return
        val dialog = LoadingDialog(this)
        dialog.show()
        // The request gets the body and the dialog through Ref holders instead of as plain values.
        val body = Ref.ObjectRef<JSONArray>()
        body.element = bidsJson(cmn, gameName, bidList)
        val loader = Ref.ObjectRef<LoadingDialog>()
        loader.element = dialog
        val request = BidRequest(body, loader, this, ErrorListener(dialog, 13), ErrorListener(dialog, 13))
        // Volley's policy arguments are the initial timeout in milliseconds, the number of retries
        // and the backoff multiplier.
        request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
        QueueProvider.getQueue(this).add(request)
    }

    /** After the bids were placed: the list is emptied. */
    fun clearBids() {
        // bidTotal is reset together with the list, so a later loadWallet no longer takes off
        // points that were already placed.
        bidList.clear()
        bidTotal = 0
        bidCountView().text = "0"
        totalAmountView().text = "0"
        ll_bid_add_data.visibility = View.GONE
        bottom_bar.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    /** get_wallet through AccountRequest level 1 (this screen); the balance shown leaves out bidTotal. */
    fun loadWallet() {
        // A missing or unreadable wallet leaves the shown balance as it is. Errors are only
        // printed.
        val request = AccountRequest(this, Response.Listener<String> { response ->
            walletOf(response, cmn)?.let { balanceView().text = (it - bidTotal).toString() }
        }, Response.ErrorListener { it.printStackTrace() }, 1)
        QueueProvider.getQueue(this).add(request)
    }

    /**
     * Shared helpers that other bet screens call without an instance.
     */
    companion object {
        /** The fewest points one bid takes. */
        const val MIN_POINTS = 10

        /** "half_sangam_a" reads "Half Sangam A". */
        fun title(type: String): String = type.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }

        /** The game of one number: a digit, a jodi, or a single, double or triple panna. */
        fun typeOf(number: String): String = when (number.length) {
            1 -> "single_digit"
            2 -> "jodi_digit"
            else -> when (number.toSet().size) {
                3 -> "single_panna"
                2 -> "double_panna"
                else -> "triple_panna"
            }
        }

        /** The 220 pannas: three digits in rising order, 0 counting as the highest. */
        fun pannas(): List<String> {
            // Indices 0 to 9 map to the digits 1 to 9 and then 0, which is how 0 sorts last.
            val order = "1234567890"
            val list = ArrayList<String>()
            // Because i ≤ j ≤ k, the digits never fall in this order, e.g. (0, 0, 9) gives "110"
            // and (8, 9, 9) gives "900". There are 220 such triples with repeats allowed.
            for (i in 0..9) for (j in i..9) for (k in j..9) list.add("" + order[i] + order[j] + order[k])
            return list
        }

        /**
         * The body of set_bid_new (or, without session, of galidisawar_set_bid and set_starline_bid):
         * one object per bid.
         */
        fun bidsJson(cmn: AppUtils, gameName: String, bids: List<BidItem>, session: Boolean = true): JSONArray {
            // The phone number stored under "mobile" goes into every item. An absent value is sent
            // as empty text.
            val phone = cmn.singleBetPrefs.getString("mobile", "") ?: ""
            val array = JSONArray()
            for (bid in bids) {
                val item = JSONObject().put("phone_number", phone).put("game_name", gameName).put("game_type", bid.type)
                // With session, one bid becomes {phone_number, game_name, game_type, session,
                // number, amount}. With session false, the session key is left out.
                if (session) item.put("session", bid.session)
                array.put(item.put("number", bid.number).put("amount", bid.amount))
            }
            return array
        }

        /** get_wallet through AccountRequest at level (the screen); shows and stores the balance. */
        fun showWallet(activity: BaseActivity, cmn: AppUtils, level: Int, view: TextView) {
            val request = AccountRequest(activity, Response.Listener<String> { response ->
                val data = JSONObject(response).optJSONObject("data")
                if (data != null) {
                    // Shows the wallet text exactly as received, decimals included. Unlike
                    // walletOf, it does not cut the value to an int.
                    view.text = data.optString("wallet")
                    cmn.singleBetPrefs.edit().putString("wallet", data.optString("wallet")).apply()
                }
            }, Response.ErrorListener { it.printStackTrace() }, level)
            QueueProvider.getQueue(activity).add(request)
        }

        /** The wallet of a get_wallet answer, also kept as "wallet"; null when the answer has none. */
        fun walletOf(response: String, cmn: AppUtils): Int? {
            val wallet = try {
                // An answer without a "data" object returns null before anything is stored.
                JSONObject(response).optJSONObject("data")?.optString("wallet") ?: return null
            } catch (e: JSONException) {
                // A body that is not JSON also gives null.
                return null
            }
            // The value is stored even when it does not parse as a number.
            cmn.singleBetPrefs.edit().putString("wallet", wallet).apply()
            // "500.0" gives 500. Text that is not a number gives null, so callers keep their old
            // balance.
            return wallet.toDoubleOrNull()?.toInt()
        }
    }
}
