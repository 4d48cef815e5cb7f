// Stand-in for the app's own backend server (which can't be had here): an in-memory JSON-over-HTTP server on a loopback port,
// for the tests and the start runner. Its payment gateway keeps every order unpaid; only test code marks one paid.
package stubs

import com.fenteren.app.data.model.*
import com.fenteren.app.data.model.ChallengeStatus.*
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID

class StubBackend(seed: File = File("stubs/seed.json")) {
    class Account(
        val username: String = "", var name: String = "", var ign: String = "", val email: String = "",
        val password: String = "", val referralCode: String = "", var balance: Int = 0, var winnings: Int = 0,
        val pronostiques: MutableList<Pronostic> = mutableListOf(),
        val notifications: MutableList<Notification> = mutableListOf(),
        val transactions: MutableList<Transaction> = mutableListOf(),
    ) {
        fun user() = User(username, name, ign, email, referralCode, balance, winnings, pronostiques.toList())
    }

    class PayOrder(val orderId: String, val username: String, val amount: Int, var status: String = "pending", var credited: Boolean = false)

    class Booking(val matchId: String = "", val slot: Int = 0, val username: String = "", val team: String = "", val player: String = "")

    class Seed(
        val settings: MutableMap<String, String> = mutableMapOf(), val developer: AppDeveloperInfo = AppDeveloperInfo(),
        val hubs: List<Hub> = emptyList(), val games: List<Game> = emptyList(), val matches: List<Match> = emptyList(),
        val bookings: List<Booking> = emptyList(), val offers: List<Offer> = emptyList(),
        val announcements: List<Announcement> = emptyList(), val banners: List<Link> = emptyList(),
        val videos: List<Link> = emptyList(), val users: List<Account> = emptyList(),
    )

    private class Fail(val code: Int, msg: String) : Exception(msg)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    val data = gson.fromJson(seed.readText(), Seed::class.java)
    val bookings = data.bookings.toMutableList()
    private val tokens = HashMap<String, String>()
    private val challenges = LinkedHashMap<String, Challenge>()
    private var server: HttpServer? = null
    private var base = ""
    val users = LinkedHashMap(data.users.associateBy { it.username })
    val orders = LinkedHashMap<String, PayOrder>()

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}/"
        return base
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(x: HttpExchange) {
        val (code, res) = try {
            200 to synchronized(this) { route(x) }
        } catch (e: Fail) {
            e.code to mapOf("error" to e.message)
        } catch (e: Exception) {
            400 to mapOf("error" to "Invalid request")
        }
        val bytes = (if (res is String) res else gson.toJson(res)).toByteArray()
        x.responseHeaders.add("Content-Type", (if (res is String) "text/html" else "application/json") + "; charset=utf-8")
        x.sendResponseHeaders(code, bytes.size.toLong())
        x.responseBody.use { it.write(bytes) }
    }

    private fun fail(msg: String): Nothing = throw Fail(400, msg)
    private fun now() = Instant.now().toString()
    private fun dec(s: String) = URLDecoder.decode(s, Charsets.UTF_8)
    private fun JsonObject.str(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
    private fun JsonObject.int(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
    private fun Account.log(type: String, amount: Int, status: String, note: String) =
        transactions.add(0, Transaction(type, amount, status, note, now()))
    private fun Account.tell(title: String, message: String) = notifications.add(0, Notification(title, message, now()))

    private fun auth(a: Account): AuthResponse {
        val t = UUID.randomUUID().toString()
        tokens[t] = a.username
        return AuthResponse(t, a.user())
    }

    private fun match(id: String) = data.matches.find { it.id == id } ?: throw Fail(404, "Match not found")
    private fun slots(m: Match) = m.copy(takenSlots = bookings.filter { it.matchId == m.id }.map { it.slot }.sorted())
    private fun challenge(id: String) = challenges[id] ?: throw Fail(404, "Challenge not found")
    private fun order(o: PayOrder) = Order(o.orderId, base + "pay?order_id=" + o.orderId, o.amount, o.status)

    private fun route(x: HttpExchange): Any {
        val p = x.requestURI.path.trim('/').split('/')
        val id = p.getOrElse(1) { "" }
        val q = x.requestURI.rawQuery.orEmpty().split('&')
            .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) }
        val b = JsonParser.parseString(x.requestBody.readBytes().decodeToString())
            .let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val u by lazy {
            val t = x.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").trim()
            tokens[t]?.let { users[it] } ?: throw Fail(401, "Please sign in")
        }
        return when (x.requestMethod + " " + p.mapIndexed { i, s -> if (i == 1) "*" else s }.joinToString("/")) {
            "POST register" -> {
                val f = listOf("username", "ign", "email", "password").map { b.str(it) }
                if (f.any { it.isEmpty() }) fail("All fields are required")
                val (n, ign, email, pw) = f
                if (users.keys.any { it.equals(n, true) }) fail("Username already taken")
                auth(Account(n, n, ign, email, pw, "FR" + n.uppercase() + (100..999).random()).also { users[n] = it })
            }
            "POST login" -> {
                val n = b.str("username")
                auth(users.values.find { (it.username.equals(n, true) || it.email.equals(n, true)) && it.password == b.str("password") }
                    ?: fail("Invalid username or password"))
            }
            "GET settings" -> data.settings
            "GET developer" -> data.developer
            "GET pay" -> orders[q["order_id"]]?.let { "<html><body>Payment for order ${it.orderId}: ${it.status}</body></html>" }
                ?: throw Fail(404, "Order not found")
            "GET me" -> u.user()
            "PUT me" -> {
                if (b.str("ign").isEmpty()) fail("In-game name is required")
                u.ign = b.str("ign")
                u.name = b.str("name").ifEmpty { u.name }
                u.user()
            }
            "GET home" -> Home(data.hubs, data.games, data.matches.filter { it.status == "upcoming" }.map(::slots), data.banners, data.videos)
            "GET games" -> q["hub"].orEmpty().let { h -> data.games.filter { h.isEmpty() || it.hubId == h } }
            "GET matches" -> q["game"].orEmpty().let { g -> data.matches.filter { g.isEmpty() || g == "all" || it.gameId == g }.map(::slots) }
            "GET matches/*" -> slots(match(id))
            "POST matches/*/join" -> {
                val m = slots(match(id))
                if (m.status != "upcoming") fail("Match is not open for joining")
                val want = b.getAsJsonArray("slots")?.map { it.asInt }.orEmpty()
                val players = b.getAsJsonArray("players")?.map { it.asString.trim() }.orEmpty()
                if (want.isEmpty()) fail("Select at least one slot")
                val taken = m.takenSlots.toMutableSet()
                want.forEach { if (it !in 1..m.totalSlots || !taken.add(it)) fail("Slot $it is already taken") }
                if (players.size != want.size || players.any { it.isEmpty() }) fail("Enter a player name for every slot")
                val cost = m.entryFee * want.size
                if (u.balance < cost) fail("Insufficient balance")
                want.forEachIndexed { i, s -> bookings += Booking(m.id, s, u.username, b.str("teamName"), players[i]) }
                u.balance -= cost
                val list = want.sorted().joinToString(", ")
                u.log("debit", cost, "success", "Entry: ${m.title} slots $list")
                u.tell("Match joined", "You joined ${m.title}, slots $list")
                u.user()
            }
            "GET announcements" -> data.announcements.sortedByDescending { it.date }
            "GET notifications" -> u.notifications
            "GET transactions" -> u.transactions
            "GET leaderboard" -> users.values.filter { it.winnings > 0 }.sortedByDescending { it.winnings }
                .mapIndexed { i, a -> LeaderboardEntry(i + 1, a.username, a.ign, a.winnings) }
            "GET offers" -> data.offers
            "POST orders" -> {
                val amt = b.int("amount")
                if (amt < 1) fail("Enter a valid amount")
                order(PayOrder("ORD${orders.size + 1}", u.username, amt).also { orders[it.orderId] = it })
            }
            "GET orders/*" -> {
                val o = orders[id]?.takeIf { it.username == u.username } ?: throw Fail(404, "Order not found")
                if (o.status == "paid" && !o.credited) {
                    o.credited = true
                    u.balance += o.amount
                    u.log("credit", o.amount, "success", "Added money")
                    u.tell("Payment verified", "${o.amount} coins added to your wallet")
                }
                order(o)
            }
            "POST withdraw" -> {
                val amt = b.int("amount")
                val min = maxOf(1, data.settings["min_withdraw"]?.toIntOrNull() ?: 0)
                if (b.str("upi").isEmpty()) fail("Enter your UPI id")
                if (amt < min) fail("Minimum withdrawal is $min coins")
                if (amt > u.balance) fail("Insufficient balance")
                u.balance -= amt
                u.log("withdraw", amt, "pending", "UPI ${b.str("upi")}")
                u.tell("Withdrawal requested", "$amt coins to ${b.str("upi")}")
                u.user()
            }
            "GET challenges" -> challenges.values.reversed()
            "POST challenges" -> {
                val amt = b.int("amount")
                val opp = b.str("opponent").ifEmpty { null }
                if (amt < 1) fail("Enter a valid amount")
                if (amt > u.balance) fail("Insufficient balance")
                u.balance -= amt
                u.log("debit", amt, "success", "Challenge stake")
                Challenge("CH${challenges.size + 1}", b.str("game"), amt, if (opp == null) OPEN else PENDING, u.username, opp)
                    .also { challenges[it.id] = it }
            }
            "POST challenges/*/accept" -> {
                val c = challenge(id)
                if (c.createdBy == u.username) fail("You cannot accept your own challenge")
                if (c.status != OPEN && !(c.status == PENDING && c.acceptedBy.equals(u.username, true))) fail("This challenge is not open")
                if (u.balance < c.amount) fail("Insufficient balance")
                u.balance -= c.amount
                u.log("debit", c.amount, "success", "Challenge stake")
                c.copy(status = ACTIVE, acceptedBy = u.username).also { challenges[id] = it }
            }
            "POST challenges/*/complete" -> {
                val c = challenge(id)
                if (c.status != ACTIVE || u.username !in listOf(c.createdBy, c.acceptedBy)) {
                    fail("Only a participant of an active challenge can complete it")
                }
                u.balance += 2 * c.amount
                u.winnings += 2 * c.amount
                u.log("credit", 2 * c.amount, "success", "Challenge won")
                c.copy(status = COMPLETED, winner = u.username).also { challenges[id] = it }
            }
            "POST challenges/*/pronostic" -> {
                val c = challenge(id)
                if (b.str("result").isEmpty()) fail("Enter a result")
                u.pronostiques += Pronostic(c.id, b.str("result"), u.pronostiques.count { it.challengeId == c.id } + 1)
                u.user()
            }
            else -> throw Fail(404, "Not found")
        }
    }
}
