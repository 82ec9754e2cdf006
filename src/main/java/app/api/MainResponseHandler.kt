/*
 * Routes the main screen's network replies and pull-to-refresh events to the right parsing code,
 * with one instance made per integer mode. onRefresh starts the config, banner and support loads
 * on MainActivity. onResponse picks a parser by mode: 1 stores account settings in preferences and
 * toggles screen sections, 2 checks the maintenance and version flags, 4 rebuilds the games list,
 * and any other mode adds banners. Each parser writes straight into the activity's fields and
 * adapters, so the activity must have built those views first. onErrorResponse shows the same
 * connectivity toast for every mode.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mh.matka.screen.MainActivity
import mh.matka.screen.MaintenanceUpdateActivity
import model.BetItem
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.Response
import com.android.volley.VolleyError
import banner.BannerItem

// mode selects which MainActivity callback this instance stands for
class MainResponseHandler(val activity: MainActivity, val mode: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    Response.Listener<Any?>,
    Response.ErrorListener {

    /**
     * Pull-to-refresh reloads the config, banners and support data in this order. It does not stop
     * the spinner itself.
     */
    override fun onRefresh() {
        activity.loadConfig()
        activity.loadBanners()
        activity.loadSupport()
    }

    /**
     * The response is cast to a nullable String. A reply of any other type throws
     * ClassCastException before any parsing starts.
     */
    override fun onResponse(response: Any?) {
        when (mode) {
            1 -> {
                val main = response as String?

                activity.swipeRefresh!!.isRefreshing = false

                // A null response throws NullPointerException here, outside the try, so the
                // JSONException handler never sees it.
                activity.common.logError(main!!)
                try {
                    val jsonObject = JSONObject(main)
                    // "success" must be the string "1". A missing key makes getString throw, which
                    // lands in the catch with nothing updated.
                    if (jsonObject.getString("success").equals("1", ignoreCase = true)) {
                        val details = jsonObject.optJSONObject("data")
                        activity.tvBalance.text = details.optString("wallet")
                        activity.whatsAppHelp = details.optString("admin_wp")
                        // Each value is written with its own edit/apply. optString yields "" for a
                        // missing key, so an absent field overwrites the stored value with an
                        // empty string.
                        activity.common.singleBetPrefs.edit().putString("admin_mobile", details.optString("admin_wp")).apply()
                        activity.common.singleBetPrefs.edit().putString("share_url", details.optString("share_url")).apply()
                        activity.common.singleBetPrefs.edit().putString("upi_name", details.optString("upi_name")).apply()
                        activity.common.singleBetPrefs.edit().putString("upi_payment_id", details.optString("upi_payment_id")).apply()
                        activity.common.singleBetPrefs.edit().putString("upi_phone", details.optString("upi_phone")).apply()
                        activity.common.singleBetPrefs.edit().putString("upi_google", details.optString("upi_google")).apply()

                        activity.common.singleBetPrefs.edit().putString("how_to_play", details.optString("how_to_play")).apply()

                        activity.common.singleBetPrefs.edit().putString("min_limit", details.optString("min_limit")).apply()
                        activity.common.singleBetPrefs.edit().putString("max_limit", details.optString("max_limit")).apply()
                        activity.common.singleBetPrefs.edit().putString("min_withdraw", details.optString("min_withdraw")).apply()
                        activity.common.singleBetPrefs.edit().putString("max_withdraw", details.optString("max_withdraw")).apply()
                        activity.common.singleBetPrefs.edit().putString("min_deposite", details.optString("min_deposite")).apply()
                        activity.common.singleBetPrefs.edit().putString("max_deposite", details.optString("max_deposite")).apply()

                        activity.common.singleBetPrefs.edit().putString("wallet", details.optString("wallet")).apply()
                        activity.common.singleBetPrefs.edit().putString("status", details.optString("status")).apply()

                        activity.common.singleBetPrefs.edit().putString("start_time", details.optString("start_time")).apply()
                        activity.common.singleBetPrefs.edit().putString("alert_message", details.optString("alert_message")).apply()

                        activity.common.singleBetPrefs.edit().putString("m_pin", details.optString("m_pin")).apply()

                        // Only an exact "0" hides the funding, passbook, bids and menu entries.
                        // Any other value, including an empty one, shows them all.
                        if (activity.common.singleBetPrefs.getString("status", "")
                                .equals("0", ignoreCase = false)
                        ) {
                            activity.whatsAppHelpLayout.visibility = View.GONE
                            activity.cvAddFund.visibility = View.GONE
                            activity.cvWithdrawFund.visibility = View.GONE
                            activity.funds.visibility = View.GONE
                            activity.passbook.visibility = View.GONE
                            activity.my_bids.visibility = View.GONE
                            activity.navmyBids.visibility = View.GONE
                            activity.navPassbook.visibility = View.GONE
                            activity.navFunds.visibility = View.GONE
                            activity.navGameRates.visibility = View.GONE
                            activity.navHowToPlay.visibility = View.GONE
                        } else {
                            activity.whatsAppHelpLayout.visibility = View.VISIBLE
                            activity.cvAddFund.visibility = View.VISIBLE
                            activity.cvWithdrawFund.visibility = View.VISIBLE
                            activity.funds.visibility = View.VISIBLE
                            activity.passbook.visibility = View.VISIBLE
                            activity.my_bids.visibility = View.VISIBLE
                            activity.navmyBids.visibility = View.VISIBLE
                            activity.navPassbook.visibility = View.VISIBLE
                            activity.navFunds.visibility = View.VISIBLE
                            activity.navGameRates.visibility = View.VISIBLE
                            activity.navHowToPlay.visibility = View.VISIBLE
                        }


                        // This reads "status" through the context's "singlebets" preferences file
                        // rather than common.singleBetPrefs, and hides the balance view only on
                        // "0".
                        val prefs = activity.ctx.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                        if (prefs.getString("status", "")
                                .equals("0", ignoreCase = false)
                        ) {
                            activity.balaceView.visibility = View.GONE
                        } else {
                            activity.balaceView.visibility = View.VISIBLE
                        }
                        // Games load only after a successful reply, once every setting above has
                        // been stored.
                        activity.loadGames()

                    } else {
                        // On failure the server's data.msg is shown as a toast.
                        val details = jsonObject.optJSONObject("data")
                        activity.common.showToast(details.optString("msg"))
                    }

                } catch (e: JSONException) {
                    // JSON errors are only logged, with no toast, so the UI keeps whatever the
                    // parser had already updated.
                    e.printStackTrace()
                }
            }
            2 -> {
                val main = response as String?
                try {
                    val jsonObject = JSONObject(main)
                    // A missing "result" array gives zero iterations, so nothing is checked and no
                    // screen opens.
                    val appversionArray = jsonObject.optJSONArray("result")
                    for (i in 0 until (appversionArray?.length() ?: 0)) {
                        val main1 = appversionArray.getJSONObject(i)
                        val app_link = main1.optString("app_link")
                        val mant_status = main1.optString("mant_status")
                        val mant_message = main1.optString("mant_message")
                        val version_status = main1.optString("app_version")
                        val call_link = main1.optString("call_support")
                        val whatsapp_link = main1.optString("what_support")
                        val Taligram_Link = main1.optString("taligram_link")
                        // telegramLink is overwritten on each entry, so the last entry processed
                        // before any break wins.
                        activity.telegramLink = Taligram_Link

                        android.util.Log.e("TAG", "getSupportSetting: $app_link")
                        // Maintenance is checked before the version. The first entry that triggers
                        // either check opens MaintenanceUpdateActivity and breaks, so later
                        // entries are ignored.
                        if (mant_status == "1") {
                            val intent = Intent(activity, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "mant_status")
                            intent.putExtra("message", mant_message)
                            intent.putExtra("call", call_link)
                            intent.putExtra("whatsapp", whatsapp_link)
                            activity.startActivity(intent)
                            break
                        } else if (version_status != AppVersions.getInfo(activity).version) {
                            val intent = Intent(activity, MaintenanceUpdateActivity::class.java)
                            intent.putExtra("screenType", "appveriosn")
                            intent.putExtra("call", call_link)
                            intent.putExtra("whatsapp", whatsapp_link)
                            activity.startActivity(intent)
                            break
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Unlike mode 1, a parse failure here shows a toast.
                    Toast.makeText(activity, "Parsing error", Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                val main = response as String?
                try {
                    val jsonObject = JSONObject(main)
                    val array = jsonObject.optJSONArray("result")
                    // The list is cleared before refilling, so it holds only this reply's games.
                    // If parsing fails partway, it keeps the items added so far.
                    activity.games.clear()
                    for (i in 0 until (array?.length() ?: 0)) {
                        val details = array.getJSONObject(i)
                        val game = BetItem()
                        game.gamesName = ""
                        game.openTime = ""
                        game.closeTime = ""
                        game.gameStatus = ""
                        game.openPana = ""
                        game.closePana = ""
                        game.openDigit = ""
                        game.closeDigit = ""


                        // Values from the reply replace the empty defaults, and optString gives ""
                        // for any missing field. marketStatus has no preset value and is taken
                        // only from the reply.
                        game.gamesName = details.optString("games_name")
                        game.openTime = details.optString("open_time")
                        game.closeTime = details.optString("close_time")
                        game.marketStatus = details.optString("market_status")
                        game.gameStatus = details.optString("game_status")
                        game.openPana = details.optString("open_pana")
                        game.closePana = details.optString("close_pana")
                        game.openDigit = details.optString("open_digit")
                        game.closeDigit = details.optString("close_digit")

                        activity.games.add(game)
                    }
                    // The adapter is refreshed once, after the whole list is rebuilt, rather than
                    // once per item.
                    activity.adapter.notifyDataSetChanged()
                    if (activity.swipeRefresh != null) activity.swipeRefresh!!.isRefreshing = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(activity, "Parsing error", Toast.LENGTH_SHORT).show()
                    // The spinner is stopped on both the success and failure paths, guarded
                    // against a null swipeRefresh.
                    if (activity.swipeRefresh != null) activity.swipeRefresh!!.isRefreshing = false
                }
            }
            else -> {
                // Every mode other than 1, 2 and 4 reaches this branch, which treats the reply as
                // a banner list.
                val main = response as String?
                activity.common.logError(main!!)
                try {
                    val jsonObject = JSONObject(main)
                    val array = jsonObject.optJSONArray("result")
                    for (i in 0 until (array?.length() ?: 0)) {
                        val banner = array.getJSONObject(i)

                        // getString throws if "image" is missing, which ends the loop in the
                        // catch. Banners added before that point stay in the list.
                        val imageName = banner.getString("image")
                        val imageUrl = "https://server.example/admin/image/" + imageName

                        // ✅ log banner image URL
                        Log.d("ImageName", "Image name: $imageName")
                        Log.d("ImageURL", "Banner URL: $imageUrl")

                        // bannerList is appended to and never cleared here, so each reply adds its
                        // entries to whatever the list already holds.
                        activity.bannerList.add(BannerItem(imageUrl, 1))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The slider is notified after the try, so it redraws even when parsing stopped
                // early.
                activity.slider.notifyDataSetChanged()
            }
        }
    }

    /**
     * Every mode logs the error and shows the same connectivity toast. Only mode 5 also stops the
     * refresh spinner, guarded against a null swipeRefresh.
     */
    override fun onErrorResponse(error: VolleyError) {
        when (mode) {
            3 -> {
                error.printStackTrace()
                Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
            }
            5 -> {
                error.printStackTrace()
                Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
                if (activity.swipeRefresh != null) activity.swipeRefresh!!.isRefreshing = false
            }
            else -> {
                error.printStackTrace()
                Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
