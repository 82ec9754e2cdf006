/*
 * Stand-in for the API server's Starline endpoints: get_starline_games (today's slots with their
 * results), set_starline_bid, get_starline_bid_history, get_starline_winning and get_star_chart.
 * Test-scope code only.
 */
package stub

import java.time.LocalTime

fun starlineRoutes(s: StubServer) {
    s.route("get_starline_games") { _ ->
        val now = LocalTime.now()
        list((s.data.optJSONObject("starline")?.items("slots") ?: emptyList()).map { g ->
            val pana = s.result("starline", g.optString("name"), s.today)?.optString("pana").orEmpty()
            val open = g.optString("status") == "1" && now.isBefore(clock(g.optString("time")))
            obj(
                "games_name" to g.optString("name"), "open_time" to g.optString("start_time"), "close_time" to g.optString("time"),
                "market_status" to if (open) "1" else "0", "number" to if (pana.isEmpty()) "***" else "$pana-${digitOf(pana)}"
            )
        })
    }

    s.route("set_starline_bid") { c -> placeFrom(s, c, "starline") }

    s.route("get_starline_bid_history") { c -> list(history(s, c, "starline", false)) }

    s.route("get_starline_winning") { c -> list(history(s, c, "starline", true)) }

    s.route("get_star_chart") { c ->
        val game = c.p("game_name")
        list(s.results("starline").filter { game.isEmpty() || it.second.optString("game") == game }.map { (date, r) ->
            val pana = r.optString("pana")
            obj("game_name" to r.optString("game"), "result_date" to date.format(DAY), "open_number" to "$pana-${digitOf(pana)}")
        })
    }
}
