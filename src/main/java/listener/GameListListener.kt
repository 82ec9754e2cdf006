/*
 * Rebuilds the starline market list from the server's game list. A successful reply clears the
 * rows, turns each JSON object into a GameItem and refreshes the adapter. A network error only
 * shows a toast and leaves the rows already shown.
 */
package listener

import android.widget.Toast
import app.game.GameItem
import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.starline.StarlineActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of get_starline_games: every entry of "result" becomes a row of the starline list.
 */
class GameListListener(private val activity: StarlineActivity) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        // Cleared before parsing, so bad JSON or a missing result array ends in an empty list
        // after the refresh below.
        activity.items.clear()
        try {
            val result = JSONObject(response).optJSONArray("result")
            if (result != null) {
                for (index in 0 until result.length()) {
                    // Entries that are not objects are skipped, and the loop goes on.
                    val game = result.optJSONObject(index) ?: continue
                    val item = GameItem()
                    // optString gives empty text for a missing key, so a missing field becomes
                    // empty text instead of an error.
                    item.name = game.optString("games_name")
                    item.startTime = game.optString("open_time")
                    item.endTime = game.optString("close_time")
                    item.status = game.optString("market_status")
                    item.number = game.optString("number")
                    activity.items.add(item)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        activity.adapter.notifyDataSetChanged()
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        Toast.makeText(activity, "Check your internet connection", Toast.LENGTH_SHORT).show()
    }
}
