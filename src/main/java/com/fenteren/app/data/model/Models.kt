/*
 * Plain data classes that Gson fills from the backend's JSON and that the screens read. Every
 * property has a default, so each class has a no-argument constructor and fields absent from the
 * JSON keep those defaults instead of becoming null.
 */
package com.fenteren.app.data.model

/**
 * The signed-in player. balance and winnings are whole coin amounts; screens show balance as "N
 * coins".
 */
data class User(
    val username: String = "",
    val name: String = "",
    val ign: String = "",
    val email: String = "",
    val referralCode: String = "",
    val balance: Int = 0,
    val winnings: Int = 0,
    val pronostiques: List<Pronostic> = emptyList(),
)

/**
 * A player's WIN or LOSE pick on a challenge, as sent by ChallengeCard's buttons, with the attempt
 * number shown beside it.
 */
data class Pronostic(val challengeId: String = "", val result: String = "", val attempt: Int = 0)

/**
 * The response of login or registration: a token for Api.token and the user it belongs to.
 */
data class AuthResponse(val token: String = "", val user: User = User())

data class Hub(val id: String = "", val name: String = "")

data class Game(val id: String = "", val hubId: String = "", val name: String = "")

data class MatchResult(val position: Int = 0, val team: String = "", val kills: Int = 0, val prize: Int = 0)

/**
 * takenSlots lists the slot numbers already booked, so its size is the taken count. MatchCard
 * shows, for example, 3 entries with totalSlots 50 as "Slots 3/50".
 */
data class Match(
    val id: String = "",
    val gameId: String = "",
    val title: String = "",
    val startTime: String = "",
    val entryFee: Int = 0,
    val prizePool: Int = 0,
    val totalSlots: Int = 0,
    val takenSlots: List<Int> = emptyList(),
    /** "live", "upcoming" or "completed". */
    val status: String = "",
    val results: List<MatchResult> = emptyList(),
)

/**
 * Gson maps these by constant name, so the backend must send the exact upper-case names.
 * ChallengeCard shows Accept only for OPEN and Complete only for ACTIVE.
 */
enum class ChallengeStatus { OPEN, PENDING, ACTIVE, COMPLETED, CANCELLED }

/**
 * acceptedBy and winner stay null until set, and the card shows their lines only when they are
 * present.
 */
data class Challenge(
    val id: String = "",
    val game: String = "",
    val amount: Int = 0,
    val status: ChallengeStatus = ChallengeStatus.OPEN,
    val createdBy: String = "",
    val acceptedBy: String? = null,
    val winner: String? = null,
)

data class AppDeveloperInfo(
    val visible: Boolean = false,
    val name: String = "",
    val email: String = "",
    val website: String = "",
    val about: String = "",
)

data class Link(val id: String = "", val title: String = "", val url: String = "")

data class Offer(val id: String = "", val title: String = "", val description: String = "", val type: String = "", val url: String = "")

data class Announcement(val id: String = "", val title: String = "", val message: String = "", val date: String = "")

data class Notification(val title: String = "", val message: String = "", val date: String = "")

data class Transaction(val type: String = "", val amount: Int = 0, val status: String = "", val note: String = "", val date: String = "")

data class LeaderboardEntry(val rank: Int = 0, val username: String = "", val ign: String = "", val winnings: Int = 0)

/**
 * A payment order. AddMoneyScreen opens paymentUrl only while status is "pending", and then asks
 * the backend about orderId again.
 */
data class Order(val orderId: String = "", val paymentUrl: String = "", val amount: Int = 0, val status: String = "")

/**
 * The home feed: banners and videos are links opened by url, and upcoming holds the match cards.
 */
data class Home(
    val hubs: List<Hub> = emptyList(),
    val games: List<Game> = emptyList(),
    val upcoming: List<Match> = emptyList(),
    val banners: List<Link> = emptyList(),
    val videos: List<Link> = emptyList(),
)
