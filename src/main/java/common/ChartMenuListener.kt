/*
 * Fills ChartMenu's market list from the server's game list. The names go into games, which keeps
 * the full set. They are then copied into menuItems, the list the adapter shows, so a later search
 * can filter from games without losing entries.
 */
package common

import com.android.volley.Response
import com.android.volley.VolleyError
import mh.matka.screen.ChartMenu
import app.api.cmn
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of ChartMenu's get_games: the name of every market in "result" goes to games and to the
 * list shown.
 */
class ChartMenuListener(private val activity: ChartMenu) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        activity.loader.dismiss()
        // Cleared before parsing, so a body with bad JSON or no result array ends with an empty
        // list rather than the previous one.
        activity.games.clear()
        try {
            val result = JSONObject(response).optJSONArray("result")
            for (index in 0 until (result?.length() ?: 0)) {
                // The range is empty when result is null, so the !! only runs on a present array.
                // Entries that are not objects are skipped.
                result!!.optJSONObject(index)?.let { activity.games.add(it.optString("games_name")) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        activity.menuItems.clear()
        activity.menuItems.addAll(activity.games)
        activity.adapter.notifyDataSetChanged()
    }

    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        activity.loader.dismiss()
        activity.cmn.showToast("Check your internet connection")
    }
}
