/*
 * Fills several screens from server answers with one listener type. requestCallback picks a
 * branch, request is cast to the LoadingDialog to close and request1 to the screen whose list or
 * views get filled, so the code and both objects must match or the casts throw. Every branch
 * dismisses the dialog, casts the response to a String and parses it with org.json. It then
 * appends rows from the "result" array, or fills fields from "data" for the profile, and refreshes
 * the screen. JSONException is caught and only logged, while network failures go to
 * onErrorResponse, which closes the dialog and shows a toast.
 */
package app.bet

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.api.cmn
import app.util.notify.AppUtils
import dialog.LoadingDialog
import mh.matka.R
import mh.matka.galidisawar.GalidisawarChartActivity
import mh.matka.screen.Charts
import mh.matka.screen.GameRates
import mh.matka.screen.Profile
import mh.matka.screen.StarChartActivity
import mh.matka.screen.WinningHistory
import mh.matka.starline.StarlineAddBidActivity
import model.BidHistoryItem
import model.ChartItem
import model.RateItem
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import response.AppLogger
import com.android.volley.Response
import com.android.volley.VolleyError

// Answer of the chart, rates, profile and win history requests; requestCallback selects the screen.
class RequestCallback(val requestCallback : Int, val request: Any, val request1 : Any) : Response.Listener<Any?>, Response.ErrorListener {
    /**
     * The response is expected to be a String in every branch; each branch casts it before
     * parsing.
     */
    override fun onResponse(o: Any?) {
         when(this.requestCallback)  {
            // Code 0 fills a GalidisawarChartActivity: each result entry becomes a RateItem
            // carrying result_date and open_number.
            0 -> {
                val loadingDialog: LoadingDialog = this.request as LoadingDialog
                val p: GalidisawarChartActivity = this.request1 as GalidisawarChartActivity
                // Dismissing before the try closes the dialog even when the body is not valid
                // JSON.
                loadingDialog.dismiss()
                try {
                    // Parse string response to JSON
                    Log.d("STAR_CHART_RESPONSE", o as String)
                    val jsonResponse = JSONObject(o)
                    val resultArray: JSONArray? = jsonResponse.optJSONArray("result")

                    // With no "result" array nothing is added and the adapter is not notified; the
                    // case is only logged.
                    if (resultArray != null) {
                        for (index in 0 until resultArray.length()) {
                            val jsonObject = resultArray.optJSONObject(index)
                            val rate = RateItem()
                            val gameName = jsonObject.optString("game_name")
                            rate.resultDate = jsonObject.optString("result_date")
                            rate.openNumber = jsonObject.optString("open_number")
                            // Entries are appended to whatever rows already holds; the list is not
                            // cleared here.
                            p.rows.add(rate)
                        }

                        // Update RecyclerView
                        p.adapter.notifyDataSetChanged()
                    } else {
                        Log.e("STAR_CHART_ERROR", "Result array is null")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.e("STAR_CHART_JSON_ERROR", "Parsing error: ${e.localizedMessage}")
                }
            }
            // Code 1 fills Charts; a missing "result" becomes an empty array, so the loop runs
            // zero times but the adapter is still notified.
            1 ->  {
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1  as Charts
                loadingDialog.dismiss()
                try {
                    // Parse the string response into a JSON object
                    val jsonResponse = JSONObject(o as String)
                    val resultArray: JSONArray = jsonResponse.optJSONArray("result") ?: JSONArray()

                    for (index in 0 until resultArray.length()) {
                        val jsonObject = resultArray.optJSONObject(index)

                        val chart = ChartItem()

                        // Map JSON values to ChartItem fields
                        chart.openNumber = ""
                        chart.resultDate = ""
                        chart.closeNumber = ""

                        // optString returns an empty string for a missing key, so these lines only
                        // replace the blanks set above when the key exists.
                        chart.resultDate = jsonObject.optString("result_date")
                        chart.openNumber = jsonObject.optString("open_number")
                        chart.closeNumber = jsonObject.optString("close_number")
                        // Add the ChartItem to the list
                        p.items.add(chart)
                    }

                    // Notify adapter that data has been updated
                    p.adapter.notifyDataSetChanged()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            // Code 2 fills GameRates without an adapter: each entry adds a new row view to
            // ratesContainer.
            2 -> {

                val loadingDialog = this.request as LoadingDialog
                val p = this.request1 as GameRates
                loadingDialog.dismiss()
                val resultStr = o as String
                // The raw body goes to logError before parsing, so it is recorded even if parsing
                // fails.
                p.cmn.logError(resultStr)
                try {

                    val jsonResponse = JSONObject(resultStr)
                    val resultArray: JSONArray = jsonResponse.optJSONArray("result") ?: JSONArray()

                    for (index in 0 until resultArray.length()) {
                        val jsonObject = resultArray.optJSONObject(index)

                        // A separate layout is created for every entry, so its TextViews are not
                        // shared between rows.
                        val abc = AppUtils.inflate(LayoutInflater.from(p))
                        val abc1 = abc.root as LinearLayout
                        val txtType = abc1.findViewById<TextView>(R.id.type)
                        val txtDate = abc1.findViewById<TextView>(R.id.winning_amount)
                        val type = jsonObject.optString("type")
                        val minValue = jsonObject.optString("min_value")
                        val maxValue = jsonObject.optString("max_value")
                        txtType.setText(type.toString())
                        // For min_value "10" and max_value "100" the text becomes "10-100".
                        txtDate.setText(minValue+"-"+maxValue)
                        val view = p.binding.ratesContainer
                        view.addView(abc1)

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            // Code 3 fills the Profile form from the "data" object when the call succeeds.
            3 -> {
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1 as Profile
                loadingDialog.dismiss()
                try {
                    val result = JSONObject(o as String)

                    // optString turns a numeric 1 into "1", so both "success": 1 and "success":
                    // "1" take this path.
                    if (result.optString("success") == "1") {
                        // success
                        val data = result.optJSONObject("data")

                        p.binding.phoneInput.setText(data.optString("phone_number"))
                        p.binding.nameInput.setText(data.optString("name"))
                        p.binding.emailInput.setText(data.optString("email"))
                    } else {
                        // On failure the toast shows data.msg, or "Unknown error" when there is no
                        // "data" object.
                        val data = result.optJSONObject("data")

                        if (data != null) {
                            p.cmn.showToast(data.optString("msg"))
                        } else {

                            p.cmn.showToast("Unknown error")
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Code 4 repeats code 0's parsing but appends to chartItems of a StarChartActivity.
            4 -> {
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1  as StarChartActivity
                loadingDialog.dismiss()
                try {
                    // Parse string response to JSON
                    Log.d("STAR_CHART_RESPONSE", o as String)
                    val jsonResponse = JSONObject(o)
                    val resultArray: JSONArray? = jsonResponse.optJSONArray("result")

                    if (resultArray != null) {
                        for (index in 0 until resultArray.length()) {
                            val jsonObject = resultArray.optJSONObject(index)
                            val rate = RateItem()
                            val gameName = jsonObject.optString("game_name")
                            rate.resultDate = jsonObject.optString("result_date")
                            rate.openNumber = jsonObject.optString("open_number")
                            p.chartItems.add(rate)
                        }

                        // Update RecyclerView
                        p.adapter.notifyDataSetChanged()
                    } else {
                        Log.e("STAR_CHART_ERROR", "Result array is null")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.e("STAR_CHART_JSON_ERROR", "Parsing error: ${e.localizedMessage}")
                }
            }
            else -> {
                // Any other code is treated as winning history, so request1 must then be a
                // WinningHistory.
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1 as WinningHistory
                loadingDialog.dismiss()
                val resultStr = o as String
                p.cmn.logError(resultStr)
                try {

                    val jsonResponse = JSONObject(resultStr)
                    // A missing "result" array becomes empty, so the loop is skipped and only the
                    // empty-list check below applies.
                    val resultArray: JSONArray = jsonResponse.optJSONArray("result") ?: JSONArray()

                    var index = 0

                    val count = resultArray.length()

                    // winList is the screen's own list, not a copy, so items added here are what
                    // the adapter displays.
                    val winList = p.winningList
                    while (index < count) {
                        val jsonObject = resultArray.optJSONObject(index)
                        // Entries that are not JSON objects are skipped, and index still advances
                        // so the loop ends after count steps.
                        if (jsonObject != null) {
                            val item = BidHistoryItem()
                            val bid_id = jsonObject.optString("bid_id")
                            // Each field is blanked first, then overwritten by optString, which
                            // yields an empty string for any missing key.
                            item.gameName = ""
                            item.gameType = ""
                            item.session = ""
                            item.openPana = ""
                            item.openDigit = ""
                            item.closeDigit = ""
                            item.closePana = ""
                            item.pointsAction = ""
                            item.winningPoints = ""
                            item.gameName = jsonObject.optString("game_name")
                            item.gameType = jsonObject.optString("game_type")
                            item.session = jsonObject.optString("session")
                            item.openPana = jsonObject.optString("open_pana")
                            item.openDigit = jsonObject.optString("open_digit")
                            item.closeDigit = jsonObject.optString("close_digit")
                            item.closePana = jsonObject.optString("close_pana")
                            item.pointsAction = jsonObject.optString("points_action")
                            val Date = jsonObject.optString("date")
                            item.winningPoints = jsonObject.optString("winning_points")
                            winList.add(item)
                        }
                        index++
                    }
                    // Because rows are appended, the toast appears only when the screen's list is
                    // empty as a whole, not merely when this response had no rows.
                    if (winList.isEmpty()) {
                        p.cmn.showToast("No data found")
                    }
                    p.adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }


        }}

    /**
     * Requires request1 to be a StarlineAddBidActivity whatever requestCallback is, and errorInfo
     * to be non-null because of the !! assertion.
     */
    override fun onErrorResponse(errorInfo: VolleyError?) {
        val loadingDialog = this.request as LoadingDialog
        val activity = this.request1 as StarlineAddBidActivity
        AppLogger.log("Error: ", errorInfo!!.message)
        // The dialog is closed after the message is logged, and the same message then appears in a
        // long toast.
        loadingDialog.dismiss()
        Toast.makeText(activity, "Error: " + errorInfo.message, Toast.LENGTH_LONG).show()
    }

}
