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
import app.util.notify.AppUtils
import app.util.notify.TokenHolder
import cache.CacheLock
import cache.IntentLauncher
import components.TaskExecutor
import components.TaskRunner
import components.TracedTask
import dialog.LoadingDialog
import eventstore.EventRecord
import eventstore.EventStore
import eventstore.MetadataEntry
import eventstore.Transformer
import events.Priority
import guard.OnResultListener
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
import platform.ErrorListener
import response.AppLogger
import response.ErrorCallback
import response.ErrorInfo
import response.ObjectResponseListener
import scheduler.DatabaseHolder
import status.ErrorCode
import tasks.MetaConfig
import tasks.Result
import tasks.TaskCallback
import transport.BackendPriorityKey

// Shared listener and task implementation; requestCallback selects which behaviour runs.
class RequestCallback(val requestCallback : Int, val request: Any, val request1 : Any) : ObjectResponseListener , ErrorCallback, TaskCallback,
    MetaConfig, TaskRunner, OnResultListener, Transformer {
    override fun onResponse(o: Any?) {
         when(this.requestCallback)  {
            0 -> {
                val loadingDialog: LoadingDialog = this.request as LoadingDialog
                val p: GalidisawarChartActivity = this.request1 as GalidisawarChartActivity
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
            1 ->  {
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1  as Charts
                loadingDialog.dismiss()
                try {
                    // Parse the string response into a JSON object
                    val jsonResponse = JSONObject(o as String)
                    val resultArray: JSONArray = jsonResponse.optJSONArray("result")

                    for (index in 0 until resultArray.length()) {
                        val jsonObject = resultArray.optJSONObject(index)

                        val chart = ChartItem()

                        // Map JSON values to ChartItem fields
                        chart.openNumber = ""
                        chart.resultDate = ""
                        chart.closeNumber = ""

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
            2 -> {

                val loadingDialog = this.request as LoadingDialog
                val p = this.request1 as GameRates
                loadingDialog.dismiss()
                val resultStr = o as String
                p.cmn.logError(resultStr)
                try {

                    val jsonResponse = JSONObject(resultStr)
                    val resultArray: JSONArray = jsonResponse.optJSONArray("result")

                    for (index in 0 until resultArray.length()) {
                        val jsonObject = resultArray.optJSONObject(index)

                        val abc = AppUtils.inflate2(LayoutInflater.from(p))
                        val abc1 = abc.root as LinearLayout
                        val txtType = abc1.findViewById<TextView>(R.id.type)
                        val txtDate = abc1.findViewById<TextView>(R.id.winning_amount)
                        val type = jsonObject.optString("type")
                        val minValue = jsonObject.optString("min_value")
                        val maxValue = jsonObject.optString("max_value")
                        txtType.setText(type.toString())
                        txtDate.setText(minValue+"-"+maxValue)
                        val view = p.binding.ratesContainer
                        view.addView(abc1)

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            3 -> {
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1 as Profile
                loadingDialog.dismiss()
                try {
                    val result = JSONObject(o as String)

                    if (result.optString("success") == "1") {
                        // success
                        val data = result.optJSONObject("data")

                        p.binding.phoneInput.setText(data.optString("phone_number"))
                        p.binding.nameInput.setText(data.optString("name"))
                        p.binding.emailInput.setText(data.optString("email"))
                    } else {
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
                val loadingDialog = this.request as LoadingDialog
                val p = this.request1 as WinningHistory
                loadingDialog.dismiss()
                val resultStr = o as String
                p.cmn.logError(resultStr)
                try {

                    val jsonResponse = JSONObject(resultStr)
                    val resultArray: JSONArray = jsonResponse.optJSONArray("result")

                    var index = 0

                    val count = resultArray.length()

                    val winList = p.winningList
                    while (index < count) {
                        val jsonObject = resultArray.optJSONObject(index)
                        if (jsonObject != null) {
                            val item = BidHistoryItem()
                            val bid_id = jsonObject.optString("bid_id")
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
                    if (winList.isEmpty()) {
                        p.cmn.showToast("No data found")
                    }
                    p.adapter.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }


        }}

    override fun removeFromMap(result: Result): Any? {
        val lock = request as CacheLock
        val key = request1 as String
        synchronized (lock) {
            lock.pendingRequests.remove(key)
            return result
        }
    }

    override fun apply(o: Any?): Any? {
        val sqLiteDatabase = o as SQLiteDatabase
        val store = request as EventStore
        val config = store.config
        val key = request1 as BackendPriorityKey
        val firstPage = store.loadEvents(
            sqLiteDatabase,
            key,
            config.limit
        )
        for (priority in Priority.values()) {
            if (priority != key.priority) {
                val size = firstPage.size
                val i2 = config.limit - size
                if (i2 <= 0) {
                    break
                }
                val backendName = key.backendName ?: throw NullPointerException(
                    "Null backendName"
                )
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                firstPage.addAll(
                    store.loadEvents(
                        sqLiteDatabase,
                        BackendPriorityKey(backendName, key.bucket, priority),
                        i2
                    )
                )
            }
        }
        val hashMap = HashMap<Long, MutableSet<MetadataEntry>>()
        val sb = StringBuilder()
        sb.append("event_id IN (")
        var i = 0
        while (i < firstPage.size) {
            sb.append((firstPage[i] as EventRecord).id)
            if (i < firstPage.size - 1) {
                sb.append(',')
            }
            i++
        }
        sb.append(')')
        val query = sqLiteDatabase.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sb.toString(), null, null, null, null
        )
        try {
            while (query.moveToNext()) {
                val j = query.getLong(0)
                var set = hashMap[j]
                if (set == null) {
                    set = HashSet()
                    hashMap[j] = set
                }
                set.add(MetadataEntry(query.getString(1), query.getString(2)))
            }
        } finally {
            query.close()
        }
        val listIterator = firstPage.listIterator()
        while (listIterator.hasNext()) {
            val eventRecord2 = listIterator.next() as EventRecord
            if (!hashMap.containsKey(eventRecord2.id)) {
                continue
            }
            val builder = eventRecord2.source.builder()
            val value = eventRecord2.id
            for (metadataEntry in hashMap[value]!!) {
                builder.addMetadata(
                    metadataEntry.name,
                    metadataEntry.value
                )
            }
            listIterator.set(
                EventRecord(
                    value,
                    eventRecord2.key as BackendPriorityKey,
                    builder.build()
                )
            )
        }
        return firstPage
    }

    override fun runTraced(container: TaskExecutor?): Any? {
        when (requestCallback) {
            9 -> {
                val context: Context = container!!.get(Context::class.java) as Context
                val version = (request1 as ErrorListener).resolve(context)
                return TokenHolder(request as String, version)
            }
            else -> {
                val name = this.request as String
                val traced = this.request1 as TracedTask
                try {
                    Trace.beginSection(name)
                    return traced.runner.runTraced(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun onError(errorInfo: ErrorInfo?) {
        val loadingDialog = this.request as LoadingDialog
        val activity = this.request1 as StarlineAddBidActivity
        AppLogger.log("Error: ", errorInfo!!.message)
        loadingDialog.dismiss()
        Toast.makeText(activity, "Error: " + errorInfo.message, Toast.LENGTH_LONG).show()
    }

    override fun launchIntent(result: Result) {
        val launcher = this.request as IntentLauncher
        launcher.launch(this.request1 as Intent)
    }

    override fun deleteEvents(): Any? {

        when (this.requestCallback) {
            11 -> {
                val holder = this.request as DatabaseHolder
                val store = holder.eventStore as EventStore
                val ids = request1 as Iterable<*>
                if (ids.iterator().hasNext()) {
                    store.database().compileStatement(
                        "DELETE FROM events WHERE _id in " + EventStore.toIdList(
                            ids
                        )
                    ).execute()
                }
            }
            else -> {
                val holder = this.request as DatabaseHolder
                val map = this.request1 as Map<*, *>
                for (entry in map.entries) {
                    val value = (entry.value as Int).toLong()
                    val statusCode = ErrorCode.INVALID_PAYLOD
                    val key = entry.key as String
                    (holder.errorStore as EventStore).markError(value, statusCode, key)
                }

            }
        }
        return null
    }

}
