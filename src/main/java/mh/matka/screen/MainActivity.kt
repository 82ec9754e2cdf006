/*
 * Builds the home screen. The saved language is applied to the base context before any resources
 * load. onCreate then finds the views, gives each clickable view a DrawerClickListener with its
 * own integer code, and sets up the game list and banner pager. Entries that deal with money are
 * hidden when the stored status is "0". Data comes from Volley requests on the queue that
 * QueueProvider returns, and each request is paired with MainResponseHandler instances built from
 * this activity and a code, so the handler reads views back through the public getters.
 */
package mh.matka.screen

import app.handler.ErrorListener
import app.bets.BettingTimeAdapter
import app.bet.PhoneSupportRequest
import app.bet.AccountRequest
import app.api.BaseActivity
import app.api.DrawerClickListener
import app.api.MainResponseHandler
import network.QueueProvider
import app.util.notify.AppUtils
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import java.util.ArrayList
import java.util.Locale
import mh.matka.R
import model.BetItem
import banner.BannerItem
import app.slider.ImageSliderAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Every lateinit view field is assigned in onCreate, so calling a loader or getter before onCreate
 * has run throws UninitializedPropertyAccessException.
 */
class MainActivity : BaseActivity() {
    val games=ArrayList<BetItem>()
    lateinit var gameAdapter : BettingTimeAdapter
    var drawerLayout: DrawerLayout? = null
    var navigationView: NavigationView? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    lateinit var navDrawerButton: ImageView
    lateinit var myBidsLayout: LinearLayout
    lateinit var moreGameLayout: LinearLayout
    lateinit var passbookLayout: LinearLayout
    lateinit var fundsLayout: LinearLayout
    lateinit var supportLayout: LinearLayout
    lateinit var addFundLayout: LinearLayout
    lateinit var withdrawFundLayout: LinearLayout
    internal lateinit var whatsAppHelpLayout: LinearLayout
    lateinit var balanceLayout:LinearLayout
    /**
     * Handed to slider.items in onCreate and cleared by loadBanners before each reload, so it must
     * exist before either runs.
     */
    lateinit var bannerList:ArrayList<BannerItem>
    lateinit var activity: Activity
    internal lateinit var common: AppUtils
    lateinit var userNameView:TextView
    lateinit var userMobile:TextView;
    lateinit var whatsAppHelp:String
    lateinit var telegramLink:String
    lateinit var titleView:TextView
    init {
        // Banner drawables and a main-thread handler, created but not kept
        listOf(2131165321, 2131165385, 2131165580)
        Handler(Looper.getMainLooper())
    }
    /**
     * Parallel to languageCodes by index, 13 entries each, so index 1 pairs "Hindi" with "hi";
     * adding a language means adding to both arrays at the same position.
     */
    val languageNames = arrayOf("English", "Hindi", "Marathi", "Gujarati", "Urdu", "Tamil", "Telugu", "Kannada", "Malayalam", "Punjabi", "Sindhi", "Konkani", "Bhojpuri")
    val languageCodes = arrayOf("en", "hi", "mr", "gu", "ur", "ta", "te", "kn", "ml", "pa", "sd", "ks", "bho")
    /**
     * Holds the "m_pin" extra as text; a missing extra becomes the string "null" through toString,
     * not a Kotlin null.
     */
    lateinit var pinValue:String
    lateinit var navMyBids:LinearLayout
    lateinit var navHowToPlay:LinearLayout
    lateinit var navFunds:LinearLayout
    lateinit var navPassbook:LinearLayout
    lateinit var navGameRates:LinearLayout
    lateinit var gameRecycler:RecyclerView
    lateinit var notificationIcon:ImageView
    lateinit var slider: ImageSliderAdapter
    // The wallet balance shown in the header (balance_text).
    lateinit var tvBalance: TextView
    // Read by MainResponseHandler.
    val cvAddFund: LinearLayout get() = addFundLayout
    /**
     * Each of these getters returns its lateinit field directly, so reading one before onCreate
     * assigns the field throws.
     */
    val cvWithdrawFund: LinearLayout get() = withdrawFundLayout
    val funds: LinearLayout get() = fundsLayout
    val passbook: LinearLayout get() = passbookLayout
    val my_bids: LinearLayout get() = myBidsLayout
    val navmyBids: LinearLayout get() = navMyBids
    val balaceView: LinearLayout get() = balanceLayout
    val ctx: Activity get() = activity
    val adapter: BettingTimeAdapter get() = gameAdapter
    /**
     * Runs before onCreate, which is why the locale is set here: resources for the whole activity
     * resolve through the context built below.
     */
    override fun attachBaseContext(newBase: Context) {
        val preferences = newBase.getSharedPreferences("settings", MODE_PRIVATE)
        // A missing "language" key, or a stored null, falls back to "en".
        val lan = preferences.getString("language", "en") ?: "en"
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(newBase)
        // Copies the chosen code into the default shared preferences under a separate key, so the
        // language is kept in both files.
        sharedPref.edit().putString("Locale.Helper.Selected.Language", lan).apply()
        val locale = Locale(lan)
        Locale.setDefault(locale)
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        // Layout direction follows the locale, so choosing "ur" (Urdu) lays the screen out right
        // to left, while "en" keeps it left to right.
        config.setLayoutDirection(locale)
        val context = newBase.createConfigurationContext(config)
        super.attachBaseContext(context)
    }
/**
 * Needs slider and bannerList from onCreate, so onCreate calls this only after the pager is set
 * up; responses arrive through MainResponseHandler codes 6 (success) and 7 (error).
 */
fun loadBanners(){
    bannerList.clear()
    // Notifies the pager straight after the list is emptied, so old banners are not shown while
    // the request is in flight.
    slider.notifyDataSetChanged()
    var queue: RequestQueue =  QueueProvider.getQueue(applicationContext)
    val listener = MainResponseHandler(this, 6)
    val errorListener = MainResponseHandler(this, 7)
    val request: Request<*> = PhoneSupportRequest(
        "https://api.example/admin/application_api/get_slider.php",
        listener,
        errorListener,
        7
    )
    // Initial timeout 0 ms, one retry and backoff multiplier 1.0, unlike the 5000 ms used by
    // loadGames and loadSupport.
    request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
    queue.add(request)
}
    /**
     * Valid only after onCreate has assigned common.
     */
    fun getCommon(): AppUtils {
        return common
    }
    /**
     * Turns on the refresh spinner and sends the games request; results go to MainResponseHandler
     * codes 4 and 5, and nothing in this method turns the spinner off.
     */
    fun loadGames(){
    swipeRefresh?.isRefreshing=true
    var queue: RequestQueue =  QueueProvider.getQueue(applicationContext)
    val listener = MainResponseHandler(this, 4)
    val errorListener = MainResponseHandler(this, 5)
    val request: Request<*> = PhoneSupportRequest(
        "https://api.example/admin/application_api/get_games.php",
        listener,
        errorListener,
        8
    )
    // With Volley's backoff the first try waits 5000 ms and the single retry waits 5000 + 5000 ×
    // 1.0 = 10000 ms.
    request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
    queue.add(request)
}
    /**
     * finishAffinity closes this activity and every activity below it in the same task, so Back
     * leaves the app rather than returning to an earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.main_screen)
        // The cast to String? lets toString turn a missing extra into "null" instead of throwing.
        pinValue = (intent.getStringExtra("m_pin") as String?).toString()
        gameAdapter= BettingTimeAdapter(games,this)
        gameRecycler=findViewById(R.id.game_recycler)
        gameRecycler.layoutManager=LinearLayoutManager(this)
        gameRecycler.adapter=gameAdapter
        // activity must be set before the prefs read near the end of onCreate and before any
        // getter such as ctx is used.
        activity=this
        // common must exist before the getSingleBetPrefs calls further down.
        common= AppUtils(this@MainActivity)
        notificationIcon=findViewById(R.id.notification_icon)
        titleView=findViewById(R.id.title)
        navigationView=findViewById(R.id.nav_view)
        drawerLayout=findViewById(R.id.drawerLayout)
        swipeRefresh=findViewById(R.id.swipe_refresh)
        navDrawerButton=findViewById(R.id.nav_drawer_button)
        myBidsLayout=findViewById(R.id.my_bids_layout)
        moreGameLayout=findViewById(R.id.more_game_layout)
        passbookLayout=findViewById(R.id.passbook_layout)
        fundsLayout=findViewById(R.id.funds_layout)
        supportLayout=findViewById(R.id.support_layout)
        addFundLayout=findViewById(R.id.add_fund_layout)
        withdrawFundLayout=findViewById(R.id.withdraw_fund_layout)
        whatsAppHelpLayout=findViewById(R.id.whatsapp_help_layout)
        // Each clickable view gets a DrawerClickListener with its own integer code, and the
        // listener chooses the action from that code.
        findViewById<LinearLayout>(R.id.games_layout).setOnClickListener(
            DrawerClickListener(this@MainActivity,13)
        )
       moreGameLayout.setOnClickListener(
           DrawerClickListener(this@MainActivity,14)
       )
        notificationIcon.setOnClickListener(
            DrawerClickListener(this@MainActivity,15)
        )
        // Header and drawer entries are looked up inside navigationView, not the activity layout;
        // the !! throws if nav_view is missing from main_screen.
        userNameView=navigationView!!.findViewById(R.id.user_name)
        navMyBids=navigationView!!.findViewById(R.id.my_bids)
        userMobile=navigationView!!.findViewById(R.id.user_mobile)
        navMyBids.setOnClickListener(
            DrawerClickListener(this@MainActivity,1)
        )
        // A missing "name" gives "Hi : " because the default is the empty string.
        userNameView.setText("Hi : " + common.getSingleBetPrefs().getString("name", "") )
        navPassbook=navigationView!!.findViewById(R.id.passbook)
        navPassbook.setOnClickListener(
            DrawerClickListener(this@MainActivity,3)
        )
        navigationView!!.findViewById<LinearLayout>(R.id.live_result_lyt).setOnClickListener(
            DrawerClickListener(this@MainActivity,4)
        )
        navFunds=navigationView!!.findViewById(R.id.fund_requests)
        navFunds.setOnClickListener(
            DrawerClickListener(this@MainActivity,5)
        )
        navigationView!!.findViewById<LinearLayout>(R.id.fund_layout).setOnClickListener(
            DrawerClickListener(this@MainActivity,6)
        )
        userMobile.setText(common.getSingleBetPrefs().getString("mobile", "").toString())
        navGameRates=navigationView!!.findViewById(R.id.game_rates_lyt)
        navGameRates.setOnClickListener(
            DrawerClickListener(this@MainActivity,7)
        )
        navigationView!!.findViewById<LinearLayout>(R.id.forget_pin).setOnClickListener(
            DrawerClickListener(this@MainActivity,9)

        )
        navigationView!!.findViewById<LinearLayout>(R.id.download_app).setOnClickListener(
            DrawerClickListener(this@MainActivity,10)

        )
        navHowToPlay=navigationView!!.findViewById(R.id.how_to_play)
        navHowToPlay.setOnClickListener(
            DrawerClickListener(this@MainActivity,11)

        )
        navigationView!!.findViewById<LinearLayout>(R.id.update_profile).setOnClickListener(
            DrawerClickListener(this@MainActivity,12)
        )
        navigationView!!.findViewById<LinearLayout>(R.id.logout).setOnClickListener(
            DrawerClickListener(this@MainActivity,2)

        )
        balanceLayout=findViewById(R.id.balance_layout)
        tvBalance=findViewById(R.id.balance_text)
        // The banner list and pager adapter are built here because loadBanners, called a few lines
        // below, clears and notifies them.
        bannerList= ArrayList<BannerItem>()
        slider = ImageSliderAdapter()
        slider.items = bannerList
        slider.inflater = layoutInflater
        slider.textColorHex = "#FFFFFF"
        slider.placeholderResId = R.drawable.banner_one
        slider.errorResId = R.drawable.banner_one
        findViewById<ViewPager>(R.id.banner_pager).adapter = slider
        // Pull-to-refresh is handled by MainResponseHandler with code 0, the same class that
        // receives the network results.
        swipeRefresh?.setOnRefreshListener(
            MainResponseHandler(this,0)
        )
        loadBanners()
        loadConfig()
        if(pinValue.equals("pin")) {
            println("m_pin: ****")
        }
        // Raises the navigation view in its parent's drawing order so it sits above the other
        // children of the drawer layout.
        navigationView?.bringToFront()
        navDrawerButton.setOnClickListener(
            DrawerClickListener(this@MainActivity,16)
        )
        balanceLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,18)
        )
        myBidsLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,19)
        )
        passbookLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,20)
        )
        fundsLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,21)
        )
        addFundLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,22)
        )
        var sms_no=common.getSingleBetPrefs().getString("admin_mobile","")
        getWhatsAppHelpLayout().setOnClickListener(
            DrawerClickListener(this@MainActivity,23)
        )
        withdrawFundLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,24)
        )
        supportLayout.setOnClickListener(
            DrawerClickListener(this@MainActivity,0)
        )
        getWhatsAppHelpLayout().setOnClickListener(
            DrawerClickListener(this@MainActivity,8)
        )
        // getString with default "" returns "" for a missing key, and equals on a null receiver
        // returns false, so only a stored "0" hides these entries.
        if(common.getSingleBetPrefs().getString("status","").equals("0")){
            addFundLayout.visibility= View.GONE
            getWhatsAppHelpLayout().visibility= View.GONE
            withdrawFundLayout.visibility= View.GONE
            fundsLayout.visibility= View.GONE
            passbookLayout.visibility= View.GONE
            myBidsLayout.visibility= View.GONE
            navMyBids.visibility=View.GONE
            navPassbook.visibility=View.GONE
            navFunds.visibility=View.GONE
            navGameRates.visibility=View.GONE
            navHowToPlay.visibility=View.GONE
        }
        // Reads status straight from the "singlebets" preferences file and hides only the balance
        // layout when it is "0".
        val prfs=activity.getSharedPreferences("singlebets", MODE_PRIVATE)
        if(prfs.getString("status","").equals("0")){
                balanceLayout.visibility= View.GONE
        }
        // Subscribes to the notification topic
        val messaging = FirebaseMessaging.getInstance()
        // The subscription runs asynchronously, and its result is not checked here.
        messaging.subscribeToTopic(getString(R.string.notification_topic))
    }

    /**
     * Also runs right after onCreate, so the first start sends loadConfig twice: once from
     * onCreate and once here.
     */
    override fun onResume() {
        swipeRefresh!!.isRefreshing=true
        loadConfig()
        loadSupport()
        super.onResume()
    }
    fun getWhatsAppHelpLayout(): LinearLayout {
        return whatsAppHelpLayout
    }
    /**
     * Results arrive at MainResponseHandler codes 2 (success) and 3 (error), with the same 5000 ms
     * retry policy as loadGames.
     */
    fun loadSupport() {
        var queue:RequestQueue=  QueueProvider.getQueue(applicationContext)
        val listener = MainResponseHandler(this, 2)
        val errorListener = MainResponseHandler(this, 3)
        val request: Request<*> = PhoneSupportRequest(
            "https://api.example/admin/application_api/get_support.php",
            listener,
            errorListener,
            9
        )
        request.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        queue.add(request)
    }
    /**
     * Success goes to MainResponseHandler code 1; this request uses the 0 ms retry policy like
     * loadBanners.
     */
    fun loadConfig() {
        var queue:RequestQueue=  QueueProvider.getQueue(applicationContext)
        val listener = MainResponseHandler(this, 1)
        // Unlike the other loaders, config failures go to ErrorListener rather than a
        // MainResponseHandler.
        val errorListener = ErrorListener(15)
        // AccountRequest is built from this activity rather than from a URL string as
        // PhoneSupportRequest is.
        val configRequest: Request<*> = AccountRequest(
            this,
            listener,
            errorListener,
            4
        )
        configRequest.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
        queue.add(configRequest)

    }
    companion object
    {
        private const val INITIAL_VALUE = 0
    }
}
