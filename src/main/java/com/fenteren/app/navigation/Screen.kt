/*
 * Lists every navigation route as a Screen object whose route string is registered in the NavHost.
 * Routes with {name} placeholders receive arguments in the path, and their createRoute builds the
 * concrete path that navigate must be given; navigating with the pattern itself would pass the
 * literal placeholder.
 */
package com.fenteren.app.navigation

/** One object per route; routes with arguments build their path with createRoute. */
sealed class Screen(val route: String) {
    data object Login : Screen("login")
    data object Register : Screen("register")
    /**
     * Home, Games, Offers, Wallet and Profile are the bottom-bar tabs; Home is also the popUpTo
     * anchor for tab switches.
     */
    data object Home : Screen("home")
    data object Games : Screen("games")
    data object Offers : Screen("offers")
    data object Wallet : Screen("wallet")
    data object Profile : Screen("profile")
    data object TermsConditions : Screen("terms_conditions")
    data object PrivacyPolicy : Screen("privacy_policy")
    /**
     * Example: createRoute("h1") gives "hub_games/h1", which matches the pattern with hubId =
     * "h1".
     */
    data object HubGames : Screen("hub_games/{hubId}") {
        fun createRoute(hubId: String) = "hub_games/$hubId"
    }
    data object Matches : Screen("matches/{gameId}") {
        fun createRoute(gameId: String) = "matches/$gameId"
    }
    data object MatchDetail : Screen("match_detail/{matchId}") {
        fun createRoute(matchId: String) = "match_detail/$matchId"
    }
    data object JoinSlot : Screen("join_slot/{matchId}") {
        fun createRoute(matchId: String) = "join_slot/$matchId"
    }
    /**
     * The slot numbers share one path segment, separated by commas. Example: createRoute("m1",
     * listOf(2, 5)) gives "join_confirm/m1/2,5", and the destination must split the slots argument
     * on commas.
     */
    data object JoinConfirm : Screen("join_confirm/{matchId}/{slots}") {
        fun createRoute(matchId: String, slots: List<Int>) = "join_confirm/$matchId/${slots.joinToString(",")}"
    }
    data object MatchResultDetail : Screen("match_result/{matchId}") {
        fun createRoute(matchId: String) = "match_result/$matchId"
    }
    data object Withdraw : Screen("withdraw")
    data object AddMoney : Screen("add_money")
    data object TransactionHistory : Screen("transactions")
    data object Announcements : Screen("announcements")
    data object Notifications : Screen("notifications")
    data object Leaderboard : Screen("leaderboard")
    data object Challenges : Screen("challenges")
    data object MyProfile : Screen("my_profile")
    data object Referral : Screen("referral")
    data object Settings : Screen("settings")
    data object AppDeveloper : Screen("app_developer")
}
