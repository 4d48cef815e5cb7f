/*
 * Keeps the session and the backend data as StateFlows that screens observe, and turns user
 * actions into Api calls. Most actions go through load, which runs its block on the IO dispatcher,
 * toggles isLoading and puts any exception's message into errorMessage. Actions that move coins
 * either take the user the server sends back as currentUser or fetch "me" again. The session token
 * lives both in Api.token, which later requests use, and in private preferences, so init can
 * restore it on the next start; currentUser itself is not restored and needs loadUser. Paying
 * takes createOrder first, then checkOrder once the payment page is done.
 */
package com.fenteren.app.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenteren.app.data.Api
import com.fenteren.app.data.model.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The one view model that every screen shares: backend state as StateFlows, and the actions. */
class AppViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Private preferences file holding only the session token under the key "token": signIn writes
     * it, logout removes it and init reads it once.
     */
    private val prefs = app.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * Null until login, register or loadUser succeeds; after a restart only the token comes back,
     * so isLoggedIn can be true while this is still null.
     */
    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser
    /**
     * errorMessage carries failures caught by load, while message carries success notices;
     * clearError empties both.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    /**
     * One flag shared by every load: each call sets it when it starts and clears it when its own
     * block ends.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _settings = MutableStateFlow<Map<String, String>>(emptyMap())
    val settings: StateFlow<Map<String, String>> = _settings
    private val _developerInfo = MutableStateFlow(AppDeveloperInfo())
    val developerInfo: StateFlow<AppDeveloperInfo> = _developerInfo
    private val _home = MutableStateFlow(Home())
    val home: StateFlow<Home> = _home
    private val _games = MutableStateFlow<List<Game>>(emptyList())
    val games: StateFlow<List<Game>> = _games
    private val _matches = MutableStateFlow<List<Match>>(emptyList())
    val matches: StateFlow<List<Match>> = _matches
    private val _matchDetail = MutableStateFlow<Match?>(null)
    val matchDetail: StateFlow<Match?> = _matchDetail
    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements
    private val _notifications = MutableStateFlow<List<Notification>>(emptyList())
    val notifications: StateFlow<List<Notification>> = _notifications
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions
    private val _leaderboard = MutableStateFlow<List<LeaderboardEntry>>(emptyList())
    val leaderboard: StateFlow<List<LeaderboardEntry>> = _leaderboard
    private val _offers = MutableStateFlow<List<Offer>>(emptyList())
    val offers: StateFlow<List<Offer>> = _offers
    /**
     * createOrder clears this before its request, so a watcher never takes the previous order for
     * the new one; checkOrder replaces it with the refreshed status.
     */
    private val _order = MutableStateFlow<Order?>(null)
    val order: StateFlow<Order?> = _order
    private val _challenges = MutableStateFlow<List<Challenge>>(emptyList())
    val challenges: StateFlow<List<Challenge>> = _challenges
    private val _selectedChallenge = MutableStateFlow<Challenge?>(null)
    val selectedChallenge: StateFlow<Challenge?> = _selectedChallenge

    /**
     * The saved token must reach Api before the first request so that every call from here on
     * carries the session; settings are fetched whether or not a token was saved.
     */
    init {
        Api.token = prefs.getString("token", null)
        load { _settings.value = Api.get("settings") }
    }

    /** A saved session decides the first screen. */
    fun isLoggedIn() = Api.token != null

    /** Runs [block] on a background thread; a failure lands in errorMessage. */
    private fun load(block: suspend () -> Unit) = viewModelScope.launch {
        // isLoading changes on the scope's own dispatcher while block runs on IO; the returned Job
        // lets refreshChallenges wait for the end.
        _isLoading.value = true
        try {
            withContext(Dispatchers.IO) { block() }
        } catch (e: Exception) {
            _errorMessage.value = e.message
        }
        _isLoading.value = false
    }

    /**
     * User actions call this first, so a notice left from an earlier action is gone before the new
     * one runs.
     */
    fun clearError() {
        _errorMessage.value = null
        _message.value = null
    }

    /**
     * Keeps the token in memory for the next requests and in preferences for the next start; apply
     * writes the file in the background.
     */
    private fun signIn(auth: AuthResponse) {
        Api.token = auth.token
        prefs.edit().putString("token", auth.token).apply()
        _currentUser.value = auth.user
    }

    fun login(username: String, password: String) {
        clearError()
        // The username is trimmed but the password is sent as typed, so spaces in it count.
        load { signIn(Api.send("login", mapOf("username" to username.trim(), "password" to password))) }
    }

    fun register(username: String, ign: String, email: String, password: String) {
        clearError()
        load {
            signIn(Api.send("register", mapOf("username" to username.trim(), "ign" to ign.trim(), "email" to email.trim(), "password" to password)))
        }
    }

    fun logout() {
        // Only local state is dropped: no request is made, and the other flows keep their last
        // data until something loads them again.
        Api.token = null
        prefs.edit().remove("token").apply()
        _currentUser.value = null
    }

    fun loadUser() {
        // Without a token nothing is requested and currentUser stays as it is.
        if (isLoggedIn()) load { _currentUser.value = Api.get("me") }
    }

    fun updateProfile(name: String, ign: String) {
        clearError()
        load {
            // The reply to the PUT replaces currentUser; "Profile saved" appears only if that call
            // did not throw.
            _currentUser.value = Api.send("me", mapOf("name" to name.trim(), "ign" to ign.trim()), "PUT")
            _message.value = "Profile saved"
        }
    }

    fun loadDeveloperInfo() = load { _developerInfo.value = Api.get("developer") }

    fun loadHome() = load { _home.value = Api.get("home") }

    fun loadGames(hubId: String = "") = load { _games.value = Api.get("games?hub=$hubId") }

    fun loadMatches(gameId: String) = load { _matches.value = Api.get("matches?game=$gameId") }

    fun loadMatchDetail(matchId: Int) = load { _matchDetail.value = Api.get("matches/$matchId") }

    /**
     * Steps run in order: the join reply becomes currentUser, the detail is fetched again for the
     * new taken slots, and the notice comes last so it shows only when both worked.
     */
    fun joinMatchSlotWithTeam(matchId: String, slots: List<Int>, teamName: String, players: List<String>) = load {
        _currentUser.value = Api.send("matches/$matchId/join", mapOf("slots" to slots, "teamName" to teamName, "players" to players))
        _matchDetail.value = Api.get("matches/$matchId")
        // Slots [3, 5] give "Joined slots 3, 5", in the order the list was passed.
        _message.value = "Joined slots ${slots.joinToString(", ")}"
    }

    fun loadAnnouncements() = load { _announcements.value = Api.get("announcements") }

    fun loadNotifications() = load { _notifications.value = Api.get("notifications") }

    fun loadTransactions() = load { _transactions.value = Api.get("transactions") }

    fun loadLeaderboard() = load { _leaderboard.value = Api.get("leaderboard") }

    fun loadOffers() = load { _offers.value = Api.get("offers") }

    /** Asks the backend for a payment order; the screen opens its payment page. */
    fun createOrder(amount: Int) {
        clearError()
        _order.value = null
        load { _order.value = Api.send("orders", mapOf("amount" to amount)) }
    }

    /** Asks the order's status again after the payment page; a paid order has credited the coins. */
    fun checkOrder(orderId: String) = load {
        val order: Order = Api.get("orders/$orderId")
        _order.value = order
        // Fetching "me" after the order lets currentUser pick up coins credited for a paid order.
        _currentUser.value = Api.get("me")
        // Only the status "paid" gives the success text, e.g. amount 50 gives "Payment successful:
        // 50 coins added"; any other status is shown as it comes, such as "Payment pending".
        _message.value = if (order.status == "paid") "Payment successful: ${order.amount} coins added" else "Payment ${order.status}"
    }

    fun withdraw(amount: Int, upi: String) {
        clearError()
        load {
            // The amount is not checked here; the UPI id is trimmed and the server's reply becomes
            // the new currentUser.
            _currentUser.value = Api.send("withdraw", mapOf("amount" to amount, "upi" to upi.trim()))
            _message.value = "Withdrawal of $amount coins requested"
        }
    }

    fun loadChallenges() = load { _challenges.value = Api.get("challenges") }

    fun refreshChallenges() = viewModelScope.launch {
        _isRefreshing.value = true
        // join waits for the Job that load returns, and load catches failures, so the flag drops
        // once the list load has finished, failed or not.
        loadChallenges().join()
        _isRefreshing.value = false
    }

    /**
     * Runs the change, then fetches the challenge list and "me" again, since a stake or payout
     * moves coins; the block's own result is not used.
     */
    private fun challengeAction(block: suspend () -> Unit) {
        clearError()
        load {
            block()
            _challenges.value = Api.get("challenges")
            _currentUser.value = Api.get("me")
        }
    }

    fun createChallenge(game: String, opponent: String?, amount: Int) = challengeAction {
        Api.send<Challenge>("challenges", mapOf("game" to game, "opponent" to opponent, "amount" to amount))
    }

    fun acceptChallenge(id: String) = challengeAction { Api.send<Challenge>("challenges/$id/accept") }

    fun completeChallenge(id: String) = challengeAction { Api.send<Challenge>("challenges/$id/complete") }

    fun selectChallenge(challenge: Challenge) {
        _selectedChallenge.value = challenge
    }

    fun createPronostic(challenge: Challenge, result: String) = load {
        // Unlike the challenge actions, this neither clears old notices nor reloads the list; the
        // reply replaces currentUser.
        _currentUser.value = Api.send("challenges/${challenge.id}/pronostic", mapOf("result" to result))
    }
}
