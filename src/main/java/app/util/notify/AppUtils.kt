/*
 * Wraps a different object per instance: an int kind picked by the constructor, and an untyped
 * payload that each method casts to the type it needs. The payload may be an Activity for toasts,
 * preferences and bid removal, an inflated LinearLayout for view binding, a Bundle of notification
 * parameters, a flat list of header names and values, or a String. It may also be a memory
 * LruCache, a disk-cached OkHttpClient or a SharedPreferences store. Calling a method on an
 * instance whose payload has another type throws ClassCastException. The companion holds stateless
 * helpers for header checks, dates, notification keys and logging.
 */
package app.util.notify


import okhttp3.Cache
import okhttp3.OkHttpClient


import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings


import com.squareup.picasso.LruCache

import java.io.File
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.MissingFormatArgumentException

import mh.matka.R
import mh.matka.galidisawar.GalidisawarBidActivity
import mh.matka.screen.BetBulkActivity
import mh.matka.screen.ChartMenu
import mh.matka.screen.Charts
import android.content.Intent
import mh.matka.screen.SingleBet
import mh.matka.starline.StarlineAddBidActivity

import model.BidItem

import org.json.JSONArray
import org.json.JSONException


class AppUtils : ViewBinding {

    companion object {
        /**
         * Volatile, so a write from one thread is seen by reads on other threads without extra
         * locking.
         */
        @Volatile
        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Drops the six-character "gcm.n." prefix for log messages, so "gcm.n.title" becomes
            // "title"; other keys come back unchanged.
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        @JvmStatic
        fun validateHeader(name: String?, value: String?) {
            if (name == null) {
                throw NullPointerException("name == null")
            }
            if (name.isEmpty()) {
                throw IllegalArgumentException("name is empty")
            }
            // Each name character must lie strictly between space and DEL, so "X Id" fails at
            // index 1 with char 0x20.
            for (i in 0 until name.length) {
                val ch = name[i]
                if (ch <= ' ' || ch >= '\u007f') {
                    throw IllegalArgumentException(
                        String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", ch.code, i, name)
                    )
                }
            }
            if (value == null) {
                throw NullPointerException("value for name $name == null")
            }
            // Values allow tab but reject every other control character below 0x20, and anything
            // from DEL upward.
            for (i in 0 until value.length) {
                val ch = value[i]
                if (ch <= '\u001f' && ch != '\t' || ch >= '\u007f') {
                    throw IllegalArgumentException(
                        String.format(Locale.US, "Unexpected char %#04x at %d in %s value: %s", ch.code, i, name, value)
                    )
                }
            }
        }

        fun todayDate(): String {
            // LocalDate.now() uses the device's default time zone; the pattern gives a four-digit
            // year with zero-padded month and day.
            return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }

        fun startOfMonthDate(): String {
            // Same format as todayDate, with the day forced to 1 so the result is the first day of
            // the current month.
            return LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): AppUtils {
            val view = inflater.inflate(2131493038, null, false)
            // The two child ids are checked in order, and missingId tracks the first one absent,
            // so the exception names exactly that view.
            var missingId = 2131297064
            if (ViewBindings.findChildViewById<TextView>(view, 2131297064) != null) {
                missingId = 2131297065
                if (ViewBindings.findChildViewById<TextView>(view, 2131297065) != null) {
                    // Kind 2 marks a binding instance; only it has a LinearLayout payload, which
                    // getRoot depends on.
                    return AppUtils(2, view as LinearLayout)
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            // Accepts the flag under either the short "gcm.n." key or its "gcm.notification."
            // form; only the exact string "1" counts.
            return "1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun logError(text: String) {
            Log.e("log --", text)
        }

    }

    val kind: Int
    var payload: Any? = null

    /**
     * General constructor; the kind decides which methods can safely cast the payload.
     */
    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The payload stays null here, so only methods that do not read it are usable.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 1 holds an Activity, used by showToast and getSingleBetPrefs.
     */
    constructor(activity: Activity) {
        this.kind = 1
        payload = activity
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> {
                // memory cache of one seventh of the app's heap
                val activityManager = context.getSystemService("activity") as ActivityManager
                // The flag bit picks between the larger and the standard memory class; both are in
                // megabytes.
                val largeHeap = (context.applicationInfo.flags and 0x100000) != 0
                val memoryClass = if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
                // Megabytes are turned into bytes before dividing, so a 256 MB class gives
                // 268435456 / 7 = 38347922 bytes.
                payload = LruCache((memoryClass * 1048576L / 7L).toInt())
            }
            26 -> {
                // disk cache of 2% of the volume, kept between 5 MB and 50 MB
                val cacheDir = File(context.applicationContext.cacheDir, "picasso-cache")
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                // 5 MB is the fallback size when StatFs rejects the path.
                var size = 5242880L
                try {
                    val statFs = StatFs(cacheDir.absolutePath)
                    size = statFs.blockCountLong * statFs.blockSizeLong / 50L
                } catch (ignored: IllegalArgumentException) {
                }
                // Clamps the size to 5–50 MB: a 100 GB volume gives 2 GB, cut to 50 MB, while a
                // 100 MB volume gives 2 MB, raised to 5 MB.
                val maxSize = Math.max(Math.min(size, 52428800L), 5242880L)
                val builder = OkHttpClient.Builder()
                builder.cache(Cache(cacheDir, maxSize))
                payload = builder.build()
            }
            else -> {
                // Mode 0 opens the store private to this app.
                val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
                payload = sharedPreferences
                val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context)
                val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                // a missing marker file after a restore means the stored state is stale
                if (!file.exists()) {
                    try {
                        // createNewFile returns true only for the call that creates the marker, so
                        // the clearing below happens once per missing file.
                        if (file.createNewFile()) {
                            val empty = synchronized(this) {
                                sharedPreferences.all.isEmpty()
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state")
                                synchronized(this) {
                                    // commit writes synchronously, so the store is empty before
                                    // the constructor returns.
                                    sharedPreferences.edit().clear().commit()
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // A failure to create the marker only logs at debug level; the preferences
                        // stay as they were.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                        }
                    }
                }
            }
        }
    }

    constructor(bundle: Bundle?) {
        this.kind = 22
        if (bundle == null) {
            throw NullPointerException("data")
        }
        // Copies the bundle, so later changes to the caller's bundle do not change what getParam
        // reads.
        this.payload = Bundle(bundle)
    }

    /**
     * Valid only on instances built by inflate, whose payload is the inflated LinearLayout.
     */
    override fun getRoot(): LinearLayout = payload as LinearLayout

    fun showToast(message: String){
        // The payload must be an Activity, which serves both as the inflation context and as the
        // Toast context.
        val inflater = LayoutInflater.from(payload as Activity)
        val layout = inflater.inflate(R.layout.layout_toast,null)
        val textMessage :TextView = layout.findViewById(R.id.textMessage)
        textMessage.text = message
        val toast = Toast(payload as Activity)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        // Shows the custom layout centred at the bottom, raised 100 pixels from the edge.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 100 )
        toast.show()
    }

    /** Kind 8: a market picked in ChartMenu's list opens Charts, which posts its name. */
    fun openChart(gameName: String) {
        val menu = payload as ChartMenu
        // The static selectedGame is set before startActivity.
        Charts.selectedGame = gameName
        menu.startActivity(Intent(menu, Charts::class.java))
    }

    /**
     * Kind picks the screen: 4 galidisawar, 9 single bet, 7 bulk bet, any other kind starline;
     * index must lie within that screen's bidList.
     */
    fun removeBidAt(index: Int) {
        when (kind) {
            4 ->{
                val gali =  payload as GalidisawarBidActivity
                // Unparsable amounts and view texts become 0 below, so one bad value does not stop
                // the removal.
                var bidAmt = (gali.bidList[index] as BidItem).amount.toIntOrNull()
                var amt1 = gali.balanceView().text.toString().toIntOrNull()
                var bidCount = gali.bidCountView().text.toString().toIntOrNull()
                var amt2 = gali.totalAmountView().text.toString().toIntOrNull()

                if (bidAmt == null){
                    bidAmt = 0
                }
                if (amt1 == null){
                    amt1 = 0
                }
                if (bidCount == null){
                    bidCount = 0
                }
                if (amt2 == null){
                    amt2 = 0
                }
                // Balance gains the removed amount back; with balance "500" and bid "50", the view
                // shows 550.
                gali.bidTotal -= bidAmt
                gali.balanceView().text = (amt1 + bidAmt).toString()
                gali.bidCountView().text = (bidCount - 1).toString()
                gali.totalAmountView().text = (amt2 - bidAmt).toString()
                // The removal runs after the amount was read at that index, since reading
                // afterwards would pick up the next bid.
                gali.bidList.remove(gali.bidList[index])
                // Visibility follows the running bidTotal, not the list size.
                if (gali.bidTotal <= 0){
                    gali.ll_bid_add_data.visibility = View.GONE
                    gali.bottom_bar.visibility = View.GONE
                }else{
                    gali.ll_bid_add_data.visibility = View.VISIBLE
                    gali.bottom_bar.visibility = View.VISIBLE
                }
                // Count and total are rebuilt from the remaining list, replacing the decremented
                // values written above.
                if (gali.bidList.isEmpty()){
                    gali.bidCountView().text = "0"
                    gali.totalAmountView().text = "0"
                }else{
                    var total = 0
                    gali.bidList.forEach {
                        total += Integer.parseInt(it.amount)
                    }
                    gali.bidCountView().text = "${gali.bidList.size}"
                    gali.totalAmountView().text = "$total"
                }
                // Notifies the adapter last, so the list redraws with the shortened bidList.
                gali.adapter.notifyDataSetChanged()

            }
            9 ->{

                val berBulkActivity =  payload as SingleBet
                // refreshBids redraws this screen after the removal.
                berBulkActivity.bidList.removeAt(index)
                berBulkActivity.refreshBids()

            }
            7 -> {
                val berBulkActivity =  payload as BetBulkActivity
                var bidAmt = (berBulkActivity.bidList[index] as BidItem).amount.toIntOrNull()
                var amt1 = berBulkActivity.balanceView().text.toString().toIntOrNull()
                var bidCount = berBulkActivity.bidCountView().text.toString().toIntOrNull()
                var amt2 = berBulkActivity.totalAmountView().text.toString().toIntOrNull()
                if (bidAmt == null){
                    bidAmt = 0
                }
                if (amt1 == null){
                    amt1 = 0
                }
                if (bidCount == null){
                    bidCount = 0
                }
                if (amt2 == null){
                    amt2 = 0
                }
                berBulkActivity.bidTotal -= bidAmt
                berBulkActivity.balanceView().text = (amt1 + bidAmt).toString()
                // Count and total are clamped at 0: a count of "0" minus one shows 0, not -1.
                berBulkActivity.bidCountView().text = ((bidCount - 1)
                    .takeIf { it >= 0 } ?: 0).toString()
                berBulkActivity.totalAmountView().text = ((amt2 - bidAmt)
                    .takeIf { it >= 0 } ?: 0).toString()

                berBulkActivity.bidList.removeAt(index)

                if (berBulkActivity.bidTotal <= 0){
                    berBulkActivity.ll_bid_add_data.visibility = View.GONE
                    berBulkActivity.bottom_bar.visibility = View.GONE
                }else{
                    berBulkActivity.ll_bid_add_data.visibility = View.VISIBLE
                    berBulkActivity.bottom_bar.visibility = View.VISIBLE
                }

                if (berBulkActivity.bidList.isEmpty()){
                    berBulkActivity.bidCountView().text = "0"
                    berBulkActivity.totalAmountView().text = "0"
                }else{
                    // Each amount goes through toIntOrNull with 0 as default, so a bad amount adds
                    // nothing to the total.
                    var total: Int? = 0
                    berBulkActivity.bidList?.forEach {
                        total = total?.plus(it.amount.toIntOrNull()?:0)
                    }
                    berBulkActivity.bidCountView().text = "${berBulkActivity.bidList.size}"
                    berBulkActivity.totalAmountView().text = "$total"
                }
                berBulkActivity.adapter.notifyDataSetChanged()

            }
            else -> {
                val starlineAddBidActivity = payload as StarlineAddBidActivity
                // This screen changes no balance; it only drops the bid and recomputes the count
                // and total.
                starlineAddBidActivity.bidList.remove(starlineAddBidActivity.bidList[index])

                // An empty list hides the bid card and bottom bar and zeroes both counters.
                if (starlineAddBidActivity.bidList.isEmpty()){
                    starlineAddBidActivity.tvbid.text = "0"
                    starlineAddBidActivity.totalAmountView().text = "0"
                    starlineAddBidActivity.cv_view_bis_show.visibility = View.GONE
                    starlineAddBidActivity.bottom_bar.visibility = View.GONE
                }else{
                    var total = 0
                    starlineAddBidActivity.bidList.forEach {
                        total+= Integer.parseInt(it.amount)
                    }
                    starlineAddBidActivity.tvbid.text = "${starlineAddBidActivity.bidList.size}"
                    starlineAddBidActivity.totalAmountView().text = "$total"
                }
                starlineAddBidActivity.adapter.notifyDataSetChanged()
            }
        }
    }

    fun addHeader(name: String, value: String) {
        // The list stores pairs flat: a name at each even index and its value right after it.
        val headers = payload as ArrayList<String?>
        headers.add(name)
        headers.add(value.trim())
    }

    /**
     * Adds a header from a line formatted as "Header-Name: value"; the value is trimmed.
     * A line without a name part is added under an empty name.
     */
    fun addHeaderFromLine(line: String) {
        // The search starts at index 1, so a leading colon is part of the name: ":path: /x" gives
        // name ":path", value "/x"; "Accept: text/html" gives name "Accept".
        val index = line.indexOf(":", 1)
        if (index != -1) {
            addHeader(
                line.substring(0, index),
                line.substring(index + 1)
            )
        } else if (line.startsWith(":")) {
            // Reached only when the only colon is the first character, so ":abc" becomes name ""
            // with value "abc".
            addHeader("", line.substring(1))
        } else {
            addHeader("", line)
        }
    }

    fun findHeader(name: String?): String? {

        val headers = payload as ArrayList<String?>
        // Scans from the last pair backward, so the most recently added header wins among
        // duplicates; matching ignores case.
        var i = headers.size - 2
        while (i >= 0) {
            if (name.equals(headers.get(i), ignoreCase = true)) {
                return headers.get(i + 1)
            }
            i -= 2
        }
        return null
    }

    fun getBooleanParam(key: String): Boolean {
        val value = getParam(key)
        // Boolean.parseBoolean ignores case, so "1", "true" and "TRUE" give true; null or anything
        // else gives false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getIntParam(key: String): Int? {
        val intString = getParam(key)
        // An empty or missing value returns null without logging; only a non-numeric value is
        // logged.
        if (!TextUtils.isEmpty(intString)) {
            try {
                return Integer.parseInt(intString)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of "+stripNotificationPrefix(key) + "(" + intString + ") into an int"
                )
            }
        }
        return null
    }

    fun getJsonArrayParam(key: String): JSONArray? {
        val jsonArrayString = getParam(key)
        // Empty or missing strings return null quietly; malformed JSON logs before returning null.
        if (!TextUtils.isEmpty(jsonArrayString)) {
            try {
                return JSONArray(jsonArrayString)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key "
                            + stripNotificationPrefix(key) + ": " + jsonArrayString + ", falling back to default"
                )
            }
        }
        return null
    }

    fun getLightSettings(): IntArray? {
        val lightSettings: JSONArray? = getJsonArrayParam("gcm.n.light_settings")
        if (lightSettings == null) {
            return null
        }
        val result = IntArray(3)
        try {
            // Expects exactly [color, int, int]: ["#ff0000", 100, 200] gives the parsed red color,
            // 100 and 200.
            if (lightSettings.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            // Color.parseColor throws IllegalArgumentException for unknown text, caught with the
            // black check below.
            val color = Color.parseColor(lightSettings.optString(0))
            if (color == Color.BLACK) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            result[0] = color
            // optInt yields 0 for an entry that is not a number, so only the color is strictly
            // checked.
            result[1] = lightSettings.optInt(1)
            result[2] = lightSettings.optInt(2)
        } catch (notAJsonException: JSONException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: $lightSettings. Skipping setting LightSettings"
            )
            return null
        } catch (illegalColorException: IllegalArgumentException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: $lightSettings. ${illegalColorException.message}. Skipping setting LightSettings"
            )
            return null
        }
        return result
    }


    fun getLocArgs(keyWithoutPrefix: String): Array<String?>? {
        // Arguments come from the "_loc_args" key next to the base key, as a JSON array.
        val jsonArray: JSONArray? = getJsonArrayParam("${keyWithoutPrefix}_loc_args")
        if (jsonArray == null) {
            return null
        }
        val locArgs: Array<String?> = arrayOfNulls<String>(jsonArray.length())
        for (index in locArgs.indices) {
            // Each element becomes text through optString, so numbers are passed as their string
            // form.
            locArgs[index] = jsonArray.optString(index)
        }
        return locArgs
    }

    fun getLocKey(keyWithoutPrefix: String): String? {
        return getParam("${keyWithoutPrefix}_loc_key")
    }

    fun getEventTime(): Long? {
        val eventTimeString: String? = getParam("gcm.n.event_time")
        if (!TextUtils.isEmpty(eventTimeString)) {
            try {
                return eventTimeString!!.toLong()
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of "
                            + stripNotificationPrefix("gcm.n.event_time")
                            + "(" + eventTimeString + ") into a long"
                )
            }
        }
        return null
    }

    fun getLocalizedString(
        resources: Resources,
        packageName: String?,
        key: String
    ): String? {
        // Direct field access
        val messageString = getParam(key)
        if (!TextUtils.isEmpty(messageString)) {
            return messageString
        }

        // If not, check for localization parameters
        val messageKey = getLocKey(key)
        if (TextUtils.isEmpty(messageKey)) {
            return null
        }

        // getIdentifier returns 0 when no string resource has that name in the given package.
        val resourceIdentifier = resources.getIdentifier(messageKey, "string", packageName)
        if (resourceIdentifier == 0) {
            Log.w(
                "NotificationParams",
                "${stripNotificationPrefix("${key}_loc_key")} resource not found: $key Default value will be used."
            )
            return null
        }

        val messageArgs : Array<String?>? = getLocArgs(key)
        val messageResource : String? = if (messageArgs == null) {
            resources.getString(resourceIdentifier)
        } else {
            try {
                // The arguments fill the resource's format placeholders; too few of them throws
                // MissingFormatArgumentException, handled by returning null.
                resources.getString(resourceIdentifier, *messageArgs)
            } catch (e: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams",
                    "Missing format argument for ${stripNotificationPrefix(key)}: "
                            + messageArgs.contentToString()
                            + " Default value will be used.",
                    e
                )
                null
            }
        }
        return messageResource
    }

    fun getSingleBetPrefs(): SharedPreferences{
        val aclass : SharedPreferences
        // Mode 0 opens the "singlebets" file private to this app; the payload must be an Activity.
        aclass = (payload as Activity).getSharedPreferences("singlebets", 0)
        return aclass
    }

    /** getSingleBetPrefs() in property form. */
    val singleBetPrefs: SharedPreferences
        /**
         * The JvmName keeps this getter from clashing with getSingleBetPrefs on the JVM.
         */
        @JvmName("singleBetPrefsProperty") get() = getSingleBetPrefs()

    /** logError called on an instance. */
    @JvmName("logErrorOnInstance")
    fun logError(text: String) {
        Companion.logError(text)
    }

    fun todayDate(): String = Companion.todayDate()

    fun startOfMonthDate(): String = Companion.startOfMonthDate()

    fun getParam(key: String): String? {
        // Requires a Bundle payload, as built by the Bundle constructor.
        val bundle = payload as Bundle
        var messageKey = key
        if (!bundle.containsKey(messageKey)) {
            // Falls back to the "gcm.notification." form only when the "gcm.n." key is absent and
            // the old one exists: "gcm.n.title" reads "gcm.notification.title".
            if (messageKey.startsWith("gcm.n.")) {
                val oldKeyToCheck = if (messageKey.startsWith("gcm.n.")) messageKey.replace("gcm.n.", "gcm.notification.") else messageKey
                if (bundle.containsKey(oldKeyToCheck)) {
                    messageKey = oldKeyToCheck
                }
            }
        }
        // getString gives null when the key is absent or its value is not a String.
        return bundle.getString(messageKey)
    }

    fun getVibrateTimings(): LongArray? {
        val vibrateTimings : JSONArray? = getJsonArrayParam("gcm.n.vibrate_timings")
        if (vibrateTimings == null) {
            return null
        }
        try {
            // At least two timings are required; "[100]" is rejected, while "[0,100,50]" gives
            // three longs.
            if (vibrateTimings.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }

            val result = LongArray(vibrateTimings.length())
            for (index in result.indices) {
                // optLong yields 0 for entries that are not numbers.
                result[index] = vibrateTimings.optLong(index)
            }
            return result
        } catch (e: JSONException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $vibrateTimings. Skipping setting vibrateTimings."
            )
            return null
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $vibrateTimings. Skipping setting vibrateTimings."
            )
            return null
        }
    }

    /**
     * Returns a copy of the bundle that keeps only the "google.c.a." keys and "from".
     */
    fun copyFilteredBundle(): Bundle {

        val original = payload as Bundle
        // The copy is filtered while the original's key set is iterated, so the set being looped
        // over is never changed.
        val filteredBundle = Bundle(original)

        for (key in original.keySet()) {
            // For keys "from", "google.c.a.e" and "gcm.n.title", only the first two survive.
            if (!key.startsWith("google.c.a.") && key != "from") {
                filteredBundle.remove(key)
            }
        }
        return filteredBundle
    }


    override fun toString(): String {
        when (kind) {
            28 -> {
                // Kind 28 holds a String and prints it in angle brackets, so "abc" becomes
                // "<abc>".
                return "<${payload as String}>"
            }
        }
        return super.toString()
    }


    fun removeHeader(name: String?) {
        var i = 0
        val headers = payload as ArrayList<String?>
        // Removes every pair whose name matches, ignoring case, not just the first one.
        while (i < headers.size) {
            if (name.equals(headers[i], ignoreCase = true)) {
                headers.removeAt(i) // remove the key
                headers.removeAt(i) // remove the value, which is now at the position of the key
                // With headers [A,1,B,2] and name "a", i goes to -2 and then back to 0, where "B"
                // now sits, so no pair is skipped.
                i -= 2 // the array shrunk by 2, continue at the item after the one we removed
            }
            i += 2
        }
    }

}
