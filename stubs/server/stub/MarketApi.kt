/*
 * Stand-in for the API server's main-market endpoints: get_games (markets with today's result),
 * get_rates, set_bid_new, get_bid_history, get_win_report, get_game_chart, and get_notification
 * (the declared results of every board). Test-scope code only.
 */
package stub

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalTime

fun marketRoutes(s: StubServer) {

    s.route("get_games") { _ ->
        val now = LocalTime.now()
        list(s.data.items("markets").map { m ->
            val r = s.result("main", m.optString("name"), s.today)
            val open = r?.optString("open").orEmpty()
            val close = r?.optString("close").orEmpty()
            obj(
                "games_name" to m.optString("name"), "open_time" to m.optString("open_time"), "close_time" to m.optString("close_time"),
                "market_status" to m.optString("status"),
                "game_status" to if (m.optString("status") == "1" && now.isBefore(clock(m.optString("close_time")))) "1" else "0",
                "open_pana" to open.ifEmpty { "***" }, "close_pana" to close.ifEmpty { "***" },
                "open_digit" to digitOf(open).ifEmpty { "*" }, "close_digit" to digitOf(close).ifEmpty { "*" }
            )
        })
    }

    // the notifications list: every declared result, newest first
    s.route("get_notification") { _ ->
        val all = s.results("main").map { (d, r) ->
            val open = r.optString("open"); val close = r.optString("close")
            d to "${r.optString("game")} $open-${digitOf(open)}${digitOf(close)}-$close".trimEnd('-')
        } + s.results("starline").map { (d, r) -> d to "Starline ${r.optString("game")} ${r.optString("pana")}-${digitOf(r.optString("pana"))}" } +
            s.results("gali").map { (d, r) -> d to "${r.optString("game")} ${r.optString("number")}" }
        list(all.sortedByDescending { it.first }.map { obj("title" to "Result", "message" to it.second, "date" to it.first.format(DAY)) })
    }

    s.route("get_rates") { _ -> list(s.rates("main")) }

    s.route("set_bid_new") { c -> placeFrom(s, c, "main") }

    s.route("get_bid_history") { c -> list(history(s, c, "main", false)) }

    s.route("get_win_report") { c -> list(history(s, c, "main", true)) }

    s.route("get_game_chart") { c ->
        val game = c.p("game_name")
        list(s.results("main").filter { it.second.optString("game") == game }.map { (date, r) ->
            val open = r.optString("open")
            val close = r.optString("close")
            obj(
                "game_name" to game, "result_date" to date.format(DAY),
                "open_number" to "$open-${digitOf(open)}", "close_number" to if (close.isEmpty()) "" else "${digitOf(close)}-$close"
            )
        })
    }
}

/**
 * Reads the bids of a call, a JSON array (each: phone_number, game_name, game_type, session, number, amount; a
 * sangam's number is "open-close", e.g. "123-4"), checks the wallet and stores them.
 */
fun placeFrom(s: StubServer, c: Call, board: String): JSONObject {
    val body = c.body as? JSONArray ?: JSONArray()
    val items = (0 until body.length()).map { body.getJSONObject(it) }
    val phone = items.firstOrNull()?.optString("phone_number").orEmpty()
    val bids = items.map {
        val number = it.optString("number").trim()
        s.bid(
            phone, board, it.optString("game_name"), it.optString("game_type"), it.optString("session"),
            number.substringBefore('-'), number.substringAfter('-', ""), it.optString("amount").toDoubleOrNull()?.toInt() ?: 0
        )
    }
    return s.placeBids(phone, board, bids)
}

/** The caller's bids of a board between date1 and date2, newest first; wins only when won is set. */
fun history(s: StubServer, c: Call, board: String, won: Boolean): List<JSONObject> {
    val phone = c.p("phone_number")
    return s.bids.filter { it.phone == phone && it.board == board && c.between(it.date) }
        .map { it to s.winOf(it) }.filter { !won || it.second > 0 }.reversed().map { (b, win) -> row(b, win) }
}

/** One bid as the history screens read it. */
fun row(b: Bid, win: Int): JSONObject {
    val closing = b.session.contains("close", true)
    var openPana = ""; var openDigit = ""; var closeDigit = ""; var closePana = ""
    when (kind(b.type)) {
        "digit", "left", "right" -> if (closing) closeDigit = b.number else openDigit = b.number
        "jodi" -> if (b.board == "main") { openDigit = b.number.take(1); closeDigit = b.number.drop(1) } else openDigit = b.number
        "half" -> if (b.number.length == 1) { openDigit = b.number; closePana = b.close } else { openPana = b.number; closeDigit = b.close }
        "full" -> { openPana = b.number; closePana = b.close }
        else -> if (closing) closePana = b.number else openPana = b.number
    }
    return obj(
        "bid_id" to b.id.toString(), "game_name" to b.game, "game_type" to b.type, "session" to b.session,
        "number" to b.number, "open_pana" to openPana, "open_digit" to openDigit, "close_digit" to closeDigit, "close_pana" to closePana,
        "amount" to b.points.toString(), "points_action" to b.points.toString(),
        "winning_points" to win.toString(), "date" to b.date.format(DAY)
    )
}
