/*
 * Lists the bid types for one game and routes each tap to a GameTypesClickListener holding this
 * activity and an index from 0 to 24, with no two views sharing an index. onCreate reads
 * open_time, close_time and games_name from the Intent, then compares the current time with
 * today's open time to choose the session. After the open time, session becomes "Close" and the
 * before-open views are hidden; otherwise the after-open icon is hidden. openSingleBet and
 * openBulkBet start SingleBet or BetBulkActivity with those three values, the chosen type and the
 * session, which is worked out once per onCreate and not on resume.
 */
package mh.matka.screen

import app.api.BaseActivity
import app.api.GameTypesClickListener
import databinding.GameTypesBinding
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GameTypes : BaseActivity() {

    /**
     * openTime, closeTime and gamesName are set only from the Intent extras in onCreate; reading
     * one before that, or after extras were absent, throws UninitializedPropertyAccessException.
     */
    lateinit var openTime: String
    lateinit var closeTime: String
    lateinit var gamesName: String
    /** The session the bids are for: "Open" until the open time, "Close" after it. */
    var session = "Open"
    lateinit var binding: GameTypesBinding

    /**
     * Passes the session as it stands at tap time, which is the value chosen in onCreate;
     * openBulkBet sends the same five extras.
     */
    fun openSingleBet(type: String) {
        val intent = Intent(this, SingleBet::class.java)
        intent.putExtra("open_time", openTime)
        intent.putExtra("close_time", closeTime)
        intent.putExtra("games_name", gamesName)
        intent.putExtra("type", type)
        intent.putExtra("session", session)
        startActivity(intent)
    }

    fun openBulkBet(type: String) {
        val intent = Intent(this, BetBulkActivity::class.java)
        intent.putExtra("open_time", openTime)
        intent.putExtra("close_time", closeTime)
        intent.putExtra("games_name", gamesName)
        intent.putExtra("type", type)
        intent.putExtra("session", session)
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val view = layoutInflater.inflate(2131492908, null, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backImage = findRequired<ImageView>(2131296356)
        findRequired<LinearLayout>(2131296443)
        val gameIcon1 = findRequired<ImageView>(2131296468)
        val gameIcon2 = findRequired<ImageView>(2131296488)
        val gameIcon3 = findRequired<ImageView>(2131296497)
        val gameIcon4 = findRequired<ImageView>(2131296498)
        val gameIcon5 = findRequired<ImageView>(2131296499)
        val gameIcon6 = findRequired<ImageView>(2131296500)
        val gameIcon7 = findRequired<ImageView>(2131296553)
        val afterOpenIcon = findRequired<ImageView>(2131296571)
        val root = view as NestedScrollView
        val gameIcon8 = findRequired<ImageView>(2131296590)
        val gameIcon9 = findRequired<ImageView>(2131296635)
        val beforeOpenIcon = findRequired<ImageView>(2131296636)
        val gameIcon10 = findRequired<ImageView>(2131296638)
        val beforeOpenRow1 = findRequired<LinearLayout>(2131296677)
        findRequired<LinearLayout>(2131296678)
        val beforeOpenRow2 = findRequired<LinearLayout>(2131296685)
        val beforeOpenRow3 = findRequired<LinearLayout>(2131296686)
        val gameIcon11 = findRequired<ImageView>(2131296796)
        val gameIcon12 = findRequired<ImageView>(2131296856)
        val gameIcon13 = findRequired<ImageView>(2131296920)
        val gameIcon14 = findRequired<ImageView>(2131296921)
        val gameIcon15 = findRequired<ImageView>(2131296922)
        val gameIcon16 = findRequired<ImageView>(2131296923)
        val gameIcon17 = findRequired<ImageView>(2131296937)
        val gameIcon18 = findRequired<ImageView>(2131296938)
        val gameIcon19 = findRequired<ImageView>(2131296941)
        findRequired<LinearLayoutCompat>(2131297026)
        val gameIcon20 = findRequired<ImageView>(2131297046)
        val gameIcon21 = findRequired<ImageView>(2131297047)
        val titleText = findRequired<TextView>(2131297070)
        val gameIcon22 = findRequired<ImageView>(2131297090)
        // Views are passed by position, so their order here must follow the constructor's
        // parameter order.
        binding = GameTypesBinding(
            root, backImage, gameIcon1, gameIcon2,
            gameIcon3, gameIcon4, gameIcon5, gameIcon6, gameIcon7,
            afterOpenIcon, gameIcon8, gameIcon9, beforeOpenIcon, gameIcon10,
            beforeOpenRow1, beforeOpenRow2, beforeOpenRow3, gameIcon11,
            gameIcon12, gameIcon13, gameIcon14, gameIcon15, gameIcon16,
            gameIcon17, gameIcon18, gameIcon19, gameIcon20, gameIcon21,
            titleText, gameIcon22
        )

        val extras = intent.extras
        if (extras != null) {
            // A missing key makes getString return null, which String.valueOf turns into the text
            // "null" instead of leaving the field unset.
            openTime = java.lang.String.valueOf(extras.getString("open_time"))
            closeTime = java.lang.String.valueOf(extras.getString("close_time"))
            gamesName = java.lang.String.valueOf(extras.getString("games_name"))

        } else {
            Log.e("SingleBet", "No extras found in Intent")
        }
        setContentView(binding.root)
        // Indices do not follow layout order; for example gameIcon22 gets 1 and gameIcon1 gets 7,
        // so look up an icon's index here instead of deriving it.
        binding.backButton.setOnClickListener(GameTypesClickListener(this, 0))
        binding.gameIcon13.setOnClickListener(GameTypesClickListener(this, 2))
        binding.gameIcon9.setOnClickListener(GameTypesClickListener(this, 8))
        binding.gameIcon16.setOnClickListener(GameTypesClickListener(this, 9))
        binding.gameIcon4.setOnClickListener(GameTypesClickListener(this, 10))
        binding.gameIcon21.setOnClickListener(GameTypesClickListener(this, 12))
        binding.gameIcon17.setOnClickListener(GameTypesClickListener(this, 13))
        binding.gameIcon5.setOnClickListener(GameTypesClickListener(this, 14))
        binding.gameIcon8.setOnClickListener(GameTypesClickListener(this, 15))
        binding.afterOpenIcon.setOnClickListener(GameTypesClickListener(this, 16))
        binding.gameIcon14.setOnClickListener(GameTypesClickListener(this, 11))
        binding.beforeOpenIcon.setOnClickListener(GameTypesClickListener(this, 17))
        binding.gameIcon15.setOnClickListener(GameTypesClickListener(this, 18))
        binding.gameIcon3.setOnClickListener(GameTypesClickListener(this, 19))
        binding.gameIcon20.setOnClickListener(GameTypesClickListener(this, 20))
        binding.gameIcon18.setOnClickListener(GameTypesClickListener(this, 21))
        binding.gameIcon6.setOnClickListener(GameTypesClickListener(this, 22))
        binding.gameIcon19.setOnClickListener(GameTypesClickListener(this, 23))
        binding.gameIcon11.setOnClickListener(GameTypesClickListener(this, 24))
        binding.gameIcon22.setOnClickListener(GameTypesClickListener(this, 1))
        binding.gameIcon2.setOnClickListener(GameTypesClickListener(this, 3))
        binding.gameIcon7.setOnClickListener(GameTypesClickListener(this, 4))
        binding.gameIcon10.setOnClickListener(GameTypesClickListener(this, 5))
        binding.gameIcon12.setOnClickListener(GameTypesClickListener(this, 6))
        binding.gameIcon1.setOnClickListener(GameTypesClickListener(this, 7))

        // The date part uses English month abbreviations and the device's default time zone, the
        // same as the parser below, so the two agree.
        val todayDate =
            SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(Date())
        // For example, an open_time of "10:15 am" gives today's date followed by " 10:15 AM",
        // which fits the pattern below.
        val startDate = todayDate + " " + openTime.uppercase()


        // Convert START DATE into milliseconds
        var startTimeMillis = 0L
        // A parse failure is swallowed and leaves startTimeMillis at 0, as does a null result, so
        // any open time that cannot be read is treated as already past.
        try {
            val sdf = SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH)
            val startDateObj = sdf.parse(startDate)
            startTimeMillis = startDateObj?.time ?: 0
        } catch (e: Exception) {
        }
        // Current time
        val currentTime = System.currentTimeMillis()

        Log.d(
            "DATE",
            "Start Date: $startDate, Millis: $startTimeMillis"
        )
        // Only a time strictly later than the open minute counts as after open: with an open time
        // of 10:15 AM, 10:14:59 keeps "Open" and 10:15:00.001 switches to "Close".
        if (currentTime > startTimeMillis) {
            session = "Close"
            // In the Close case the three before-open rows and the before-open icon are hidden,
            // and the after-open icon stays.
            binding.beforeOpenRow1.visibility = View.GONE
            binding.beforeOpenIcon.visibility = View.GONE
            binding.beforeOpenRow2.visibility = View.GONE
            binding.beforeOpenRow3.visibility = View.GONE
        } else {
            // In the Open case only the after-open icon is hidden.
            binding.afterOpenIcon.visibility = View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the title on every resume from the name read in onCreate.
        binding.titleText.text = gamesName
    }
}
