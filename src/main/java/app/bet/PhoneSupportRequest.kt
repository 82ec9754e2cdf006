/*
 * Wraps Volley's StringRequest so that one class serves every simple text fetch. The HTTP method
 * follows kind, and the result is relayed to a caller listener typed as Listener<in String>.
 */
package app.bet

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import mh.matka.screen.Charts

/**
 * StringRequest for the screens' read-only calls (support numbers, games, rates, charts, banners).
 * kind names the call site; kind 4, the chart of one market, posts the market chosen in
 * Charts.selectedGame, every other kind is a plain GET.
 */
class PhoneSupportRequest(
    url: String,
    listener: Response.Listener<in String>,
    errorListener: Response.ErrorListener?,
    val kind: Int
) : StringRequest(
    if (kind == 4) Request.Method.POST else Request.Method.GET,
    url,
    Response.Listener<String> { listener.onResponse(it) },
    errorListener
) {

    // Volley sends these only as a POST body, so the GET kinds get an empty map; a null
    // Charts.selectedGame is posted as an empty game_name.
    override fun getParams(): Map<String, String> {
        return when (kind) {
            4 -> mapOf("game_name" to (Charts.selectedGame ?: ""))
            else -> emptyMap()
        }
    }
}
