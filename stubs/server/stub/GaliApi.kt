/*
 * Stand-in for the API server's Gali Desawar endpoints: get_galidisawar_games (markets with
 * today's result), get_galidisawar_rates, galidisawar_set_bid, get_galidisawar_bid_history,
 * get_galidisawar_winning and get_galidisawar_chart. Test-scope code only.
 */
package stub

import java.time.LocalTime

fun galiRoutes(s: StubServer) {
    s.route("get_galidisawar_games") { _ ->
        val now = LocalTime.now()
        list((s.data.optJSONObject("galidisawar")?.items("markets") ?: emptyList()).map { m ->
            val n = s.result("gali", m.optString("name"), s.today)?.optString("number").orEmpty()
            obj(
                "games_name" to m.optString("name"), "games_name_hindi" to m.optString("name_hindi"),
                "close_time" to m.optString("close_time"), "market_status" to m.optString("status"),
                "game_status" to if (m.optString("status") == "1" && now.isBefore(clock(m.optString("close_time")))) "1" else "0",
                "left_digit" to n.take(1).ifEmpty { "*" }, "right_digit" to n.drop(1).ifEmpty { "*" }
            )
        })
    }

    s.route("get_galidisawar_rates") { _ -> list(s.rates("gali")) }

    s.route("galidisawar_set_bid") { c -> placeFrom(s, c, "gali") }

    s.route("get_galidisawar_bid_history") { c -> list(history(s, c, "gali", false)) }

    s.route("get_galidisawar_winning") { c -> list(history(s, c, "gali", true)) }

    s.route("get_galidisawar_chart") { c ->
        val game = c.p("game_name")
        list(s.results("gali").filter { game.isEmpty() || it.second.optString("game") == game }.map { (date, r) ->
            obj("game_name" to r.optString("game"), "result_date" to date.format(DAY), "open_number" to r.optString("number"))
        })
    }
}
