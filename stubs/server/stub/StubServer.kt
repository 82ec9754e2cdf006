/*
 * Stand-in for the app's API server: the admin/application_api/<name>.php endpoints the app posts to
 * (accounts, wallet, markets, bids, results, charts, funds). Test-scope code only, not part of the
 * app. This file holds the HTTP plumbing and the server's state; the handlers live beside it, one
 * file per area. Markets, Starline slots, Gali Desawar markets, rates, settings, banners, the seeded
 * user and declared results come from data.json beside this folder; users, bids, wallet moves and
 * requests live in memory for the life of the server.
 */
package stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class User(var name: String, val phone: String, var password: String, val id: Int) {
    var email = ""
    var wallet = 0
    /** The messaging token the app sent at signup. */
    var token = ""
}

/** One stored bid. board is "main", "starline" or "gali"; game the market or slot name. */
class Bid(
    val id: Int, val phone: String, val board: String, val game: String, val type: String, val session: String,
    val number: String, val close: String, val points: Int, val date: LocalDate, val time: LocalDateTime
)

/** One wallet move (the passbook). */
class Move(val id: Int, val phone: String, val amount: Int, val credit: Boolean, val remark: String, val balance: Int, val time: LocalDateTime)

/** One deposit or withdraw request. */
class FundRequest(val id: Int, val phone: String, val kind: String, val amount: Int, val status: String, val time: LocalDateTime)

/** The fields of one call: form fields and query, or the JSON body the app sent. */
class Call(val params: Map<String, String>, val body: Any?) {
    fun p(key: String): String = params[key]?.trim() ?: ""
}

class StubServer(val data: JSONObject) {

    val users = LinkedHashMap<String, User>()
    val bids = ArrayList<Bid>()
    val moves = ArrayList<Move>()
    val requests = ArrayList<FundRequest>()
    val today: LocalDate = LocalDate.now()
    private var nextId = 1
    private val routes = HashMap<String, (Call) -> JSONObject>()
    private var http: HttpServer? = null

    init {
        val seed = data.optJSONArray("users") ?: JSONArray()
        for (i in 0 until seed.length()) {
            val u = seed.getJSONObject(i)
            val user = addUser(u.optString("name"), u.optString("phone"), u.optString("password"))
            user.email = u.optString("email")
            if (u.optInt("wallet") > 0) move(user, u.optInt("wallet"), true, "Opening balance")
        }
        accountRoutes(this)
        fundsRoutes(this)
        marketRoutes(this)
        starlineRoutes(this)
        galiRoutes(this)
    }

    fun route(name: String, handler: (Call) -> JSONObject) {
        routes[name] = handler
    }

    fun id() = nextId++

    fun addUser(name: String, phone: String, password: String): User {
        val user = User(name, phone, password, id())
        users[phone] = user
        return user
    }

    /** Moves the wallet by amount (credit or debit) and records the move in the passbook. */
    fun move(user: User, amount: Int, credit: Boolean, remark: String) {
        user.wallet += if (credit) amount else -amount
        moves.add(Move(id(), user.phone, amount, credit, remark, user.wallet, LocalDateTime.now()))
    }

    /** The declared result of a market or slot on a date, from the data file (main: open/close, starline: pana, gali: number). */
    fun result(board: String, game: String, date: LocalDate): JSONObject? {
        val set = if (board == "main") data else data.optJSONObject(boardKey(board))
        return set?.items("results")?.lastOrNull { it.optString("game") == game && today.plusDays(it.optLong("day")) == date }
    }

    /** Every declared result of a board, oldest first, with its date. */
    fun results(board: String): List<Pair<LocalDate, JSONObject>> {
        val set = if (board == "main") data else data.optJSONObject(boardKey(board))
        return (set?.items("results") ?: emptyList()).map { today.plusDays(it.optLong("day")) to it }
            .filter { !it.first.isAfter(today) }.sortedBy { it.first }
    }

    fun rates(board: String): List<JSONObject> = (if (board == "main") data else data.optJSONObject(boardKey(board)))?.items("rates") ?: emptyList()

    private fun boardKey(board: String) = if (board == "gali") "galidisawar" else board

    /**
     * Stores the bids of one request after checking the wallet: all or none; the total is debited.
     */
    fun placeBids(phone: String, board: String, items: List<Bid>): JSONObject {
        val user = users[phone] ?: return fail("Mobile number not registered")
        if (items.isEmpty()) return fail("No bid")
        if (items.any { it.points <= 0 || it.number.isEmpty() }) return fail("Invalid bid")
        val total = items.sumOf { it.points }
        if (total > user.wallet) return fail("Insufficient wallet balance")
        bids.addAll(items)
        move(user, total, false, "Bid on ${items[0].game}")
        return ok(obj("wallet" to user.wallet.toString()), "Bid placed successfully")
    }

    fun bid(phone: String, board: String, game: String, type: String, session: String, number: String, close: String, points: Int) =
        Bid(id(), phone, board, game, type, session, number, close, points, today, LocalDateTime.now())

    /** What a bid won (0 when it lost or its result is not declared), from the result and the board's rates. */
    fun winOf(b: Bid): Int {
        val r = result(b.board, b.game, b.date) ?: return 0
        val kind = kind(b.type)
        val won = when (b.board) {
            "gali" -> {
                val n = r.optString("number")
                when (kind) {
                    "left" -> n.take(1) == b.number
                    "right" -> n.drop(1) == b.number
                    else -> n == b.number
                }
            }
            "starline" -> {
                val pana = r.optString("pana")
                if (kind == "digit") digitOf(pana) == b.number else pana == b.number
            }
            else -> {
                val open = r.optString("open")
                val close = r.optString("close")
                val od = digitOf(open)
                val cd = digitOf(close)
                val closing = b.session.contains("close", true)
                when (kind) {
                    "digit" -> b.number == if (closing) cd else od
                    "jodi" -> cd.isNotEmpty() && b.number == od + cd
                    "full" -> close.isNotEmpty() && b.number == open && b.close == close
                    "half" -> close.isNotEmpty() && (if (b.number.length == 1) b.number == od && b.close == close else b.number == open && b.close == cd)
                    else -> b.number == if (closing) close else open
                }
            }
        }
        if (!won) return 0
        val rate = rates(b.board).firstOrNull { kind(it.optString("type")) == kind } ?: return 0
        val min = rate.optString("min_value").toDoubleOrNull() ?: return 0
        val max = rate.optString("max_value").toDoubleOrNull() ?: return 0
        return (b.points * max / min).toInt()
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port) and returns the base URL. */
    fun listen(port: Int): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { serve(it) }
        server.executor = null // one dispatcher thread: calls are handled one at a time
        server.start()
        http = server
        return "http://127.0.0.1:${server.address.port}"
    }

    fun stop() {
        http?.stop(0)
    }

    private fun serve(ex: HttpExchange) {
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = LinkedHashMap<String, String>()
        ex.requestURI.rawQuery?.let { form(it, params) }
        val text = raw.trim()
        var body: Any? = null
        if (text.startsWith("[")) body = JSONArray(text)
        else if (text.startsWith("{")) body = JSONObject(text)
        else form(raw, params)
        val name = ex.requestURI.path.substringAfterLast('/').removeSuffix(".php")
        val handler = routes[name]
        var code = if (handler == null) 404 else 200
        val answer = try {
            handler?.invoke(Call(params, body)) ?: fail("Unknown endpoint $name")
        } catch (e: Exception) {
            code = 500
            fail(e.toString())
        }
        if (System.getProperty("stub.log") != null) System.err.println("stub: ${ex.requestMethod} $name $params ${body ?: ""} -> $answer")
        val out = answer.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, out.size.toLong())
        ex.responseBody.use { it.write(out) }
    }

    private fun form(text: String, into: MutableMap<String, String>) {
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val k = pair.substringBefore('=')
            val v = pair.substringAfter('=', "")
            into[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
        }
    }

    companion object {
        private val running = HashMap<String, StubServer>()

        /** The data file: system property stub.data, else stubs/server/data.json under the working dir. */
        fun dataFile(): File {
            System.getProperty("stub.data")?.let { return File(it) }
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/server/data.json")
                if (f.isFile) return f
                dir = dir.parentFile
            }
            return File("stubs/server/data.json")
        }

        /** Starts a fresh server (empty state but for the data file's users) and returns its base URL. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, data: File = dataFile()): String {
            val server = StubServer(JSONObject(data.readText()))
            val base = server.listen(port)
            synchronized(running) { running[base] = server }
            return base
        }

        /** The server started at base, for a test that wants to look at its state. */
        @JvmStatic
        fun at(base: String): StubServer? = synchronized(running) { running[base] }

        @JvmStatic
        fun stop(base: String) {
            synchronized(running) { running.remove(base) }?.stop()
        }
    }
}

// ---- answers and shared helpers ----

fun ok(data: JSONObject? = null, msg: String = ""): JSONObject {
    val d = data ?: JSONObject()
    if (msg.isNotEmpty()) d.put("msg", msg)
    return JSONObject().put("success", "1").put("data", d)
}

fun fail(msg: String): JSONObject = JSONObject().put("success", "0").put("data", JSONObject().put("msg", msg))

fun list(items: List<JSONObject>): JSONObject {
    val a = JSONArray()
    items.forEach { a.put(it) }
    return JSONObject().put("success", "1").put("result", a)
}

fun obj(vararg pairs: Pair<String, Any?>): JSONObject {
    val o = JSONObject()
    for ((k, v) in pairs) o.put(k, v ?: "")
    return o
}

fun JSONObject.items(key: String): List<JSONObject> {
    val a = optJSONArray(key) ?: return emptyList()
    return (0 until a.length()).map { a.getJSONObject(it) }
}

val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
val CLOCK: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)

/** A date the app sent (yyyy-MM-dd; also dd-MM-yyyy, dd/MM/yyyy), or null. */
fun day(text: String): LocalDate? {
    for (p in listOf("yyyy-M-d", "d-M-yyyy", "d/M/yyyy")) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(p, Locale.ENGLISH))
        } catch (e: Exception) {
        }
    }
    return null
}

/** Whether t lies between the dates date1 and date2 of the call (a missing bound is open). */
fun Call.between(t: LocalDate): Boolean {
    val from = day(p("date1"))
    val to = day(p("date2"))
    return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to))
}

/** A clock time of the data file ("10:00 AM"); unparseable times count as the end of the day. */
fun clock(text: String): LocalTime = try {
    LocalTime.parse(text.trim().uppercase(Locale.ENGLISH), CLOCK)
} catch (e: Exception) {
    LocalTime.MAX
}

/** The kind of a bet type name: digit, jodi, pana, double, triple, half, full, left or right. */
fun kind(type: String): String {
    val t = type.lowercase(Locale.ENGLISH)
    return when {
        "full" in t -> "full"
        "sangam" in t -> "half"
        "jodi" in t -> "jodi"
        "left" in t -> "left"
        "right" in t -> "right"
        "triple" in t -> "triple"
        "double" in t -> "double"
        "pan" in t -> "pana"
        else -> "digit"
    }
}

/** The digit of a pana: the last digit of the sum of its digits. */
fun digitOf(pana: String): String = if (pana.isEmpty() || pana.any { !it.isDigit() }) "" else (pana.sumOf { it - '0' } % 10).toString()

fun main(args: Array<String>) {
    val port = (args.firstOrNull() ?: System.getProperty("stub.port"))?.toInt() ?: 8080
    val base = StubServer.start(port)
    println("Stub API server at $base (set -Dmatka.api.base=$base)")
}
