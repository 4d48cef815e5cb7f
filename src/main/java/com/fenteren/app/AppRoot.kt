/*
 * Builds the app's single-activity shell: one shared AppViewModel, a NavHost that maps every
 * Screen route to its screen, and a bottom bar for the five tab routes. Sign-in state decides the
 * start route once, and later sign-ins move to Home. Each resume reloads the user from the view
 * model. On Home, back must be pressed twice to leave the app. Tab taps go through openTab, so
 * each tab keeps its own saved back stack under Home. Screen callbacks either call navController
 * directly or reuse the shared onOpenSupport and onNavigateWalletTab lambdas.
 */
package com.fenteren.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.ChallengesScreen
import com.fenteren.app.ui.screens.PolicyScreen
import com.fenteren.app.ui.screens.ProfileScreen
import com.fenteren.app.ui.viewmodel.AppViewModel
import kotlinx.coroutines.launch

/**
 * Pushes the slot-picking screen for one match by filling the matchId argument of the join_slot
 * pattern.
 */
fun navigateToJoin(navController: NavHostController, matchId: String) {
    navController.navigate(Screen.JoinSlot.createRoute(matchId))
}

/**
 * The bottom-bar tabs in display order: route object, label and icon. The bar only appears when
 * the current route is one of these five routes.
 */
private val tabs = listOf(
    Triple(Screen.Home, "Home", Icons.Filled.Home),
    Triple(Screen.Games, "Games", Icons.Filled.SportsEsports),
    Triple(Screen.Offers, "Offers", Icons.Filled.LocalOffer),
    Triple(Screen.Wallet, "Wallet", Icons.Filled.AccountBalanceWallet),
    Triple(Screen.Profile, "Profile", Icons.Filled.Person),
)

/** The app root: one shared view model, the NavHost with every route, and the bottom bar on the tabs. */
@Composable
fun AppRoot(viewModel: AppViewModel = viewModel()) {
    // settings is kept as a State, not unwrapped with by, so lambdas that read settings.value get
    // the newest map when they run, not the map from when they were built.
    val navController = rememberNavController()
    val context = LocalContext.current
    val settings = viewModel.settings.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    val snackbarHostState = remember { SnackbarHostState() }
    val exitPending = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // remember fixes the start destination for the life of this composition. Signing in later
    // never changes it; the LaunchedEffect below navigates instead.
    val start = remember { if (viewModel.isLoggedIn()) Screen.Home.route else Screen.Login.route }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the observer is added once per owner. With it, every
    // ON_RESUME, including the first, calls loadUser and refreshes currentUser (for example, the
    // balance after returning from another app).
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.loadUser()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The DisposableEffect block must end with a DisposableEffectResult; this call builds it
        // from the owner and the observer just added.
        FenteRenLifecycleDisposable(lifecycleOwner, observer)
    }
    // Signing in (login or registration) moves to Home and clears the back stack.
    LaunchedEffect(user != null) {
        // The key is the Boolean user != null, so this reruns only when sign-in state flips, not
        // on every user update. It acts only on the login or register screen: a user appearing
        // there goes to Home, and popping the whole graph means back cannot return to the login
        // form.
        val onAuthScreen = navController.currentDestination?.route in listOf(Screen.Login.route, Screen.Register.route)
        if (user != null && onAuthScreen) navController.navigate(Screen.Home.route) { popUpTo(navController.graph.id) { inclusive = true } }
    }
    // Active only on Home. The first press sets exitPending and shows the snackbar. A second press
    // while exitPending is still true finishes the Activity. On other routes, back uses the normal
    // NavHost handling.
    BackHandler(enabled = route == Screen.Home.route) {
        if (exitPending.value) {
            (context as Activity).finish()
        } else {
            exitPending.value = true
            // exitPendingSnackbar receives the flag itself, so the snackbar coroutine can read or
            // change it while the back handler checks it.
            scope.launch { exitPendingSnackbar(snackbarHostState, exitPending) }
        }
    }
    // The support URL comes from the backend settings map at click time. A missing or blank
    // "support_url" makes the call do nothing, so no empty intent is started.
    val onOpenSupport = {
        val url = settings.value["support_url"].orEmpty()
        if (url.isNotBlank()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
    // Standard bottom-bar navigation. Every stack above Home is popped with its state saved, and
    // the target tab is restored instead of stacked twice. Example: Home→Wallet→Withdraw, then tap
    // Games: Wallet and Withdraw are saved, Games sits on Home, and tapping Wallet again brings
    // back Withdraw.
    val openTab = { tab: Screen ->
        navController.navigate(tab.route) {
            popUpTo(Screen.Home.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
    // Shared with the Offers and Leaderboard screens, so their wallet links behave like the Wallet
    // tab rather than pushing a second Wallet copy.
    val onNavigateWalletTab = { openTab(Screen.Wallet) }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = {
            if (tabs.any { it.first.route == route }) NavigationBar {
                tabs.forEach { (tab, label, icon) ->
                    NavigationBarItem(
                        selected = route == tab.route,
                        onClick = { openTab(tab) },
                        icon = { Icon(icon, null) },
                        label = { Text(label) },
                    )
                }
            }
        },
    ) { padding ->
        NavHost(navController, start, Modifier.padding(padding)) {
            composable(Screen.Login.route) { LoginScreenRoute(viewModel, navController)(this, it) }
            composable(Screen.Register.route) { RegisterDestination(viewModel, navController)(this, it) }
            composable(Screen.TermsConditions.route) {
                // Both policy screens show text from the settings map. An absent key shows an
                // empty page, not an error.
                PolicyScreen("Terms & Conditions", settings.value["terms_conditions"].orEmpty()) { navController.popBackStack() }
            }
            composable(Screen.PrivacyPolicy.route) {
                PolicyScreen("Privacy Policy", settings.value["privacy_policy"].orEmpty()) { navController.popBackStack() }
            }
            composable(Screen.Home.route) {
                with(HomeDestination(viewModel, navController, settings, context, onOpenSupport)) { invoke(it) }
            }
            composable(Screen.Games.route) { GamesRouteContent(viewModel, navController).invoke(this, it) }
            composable(Screen.Offers.route) {
                OffersRouteContent(viewModel, context, onNavigateWalletTab, onOpenSupport).invoke(this, it)
            }
            composable(Screen.Wallet.route) { WalletDestination(viewModel, navController, onOpenSupport)(this, it) }
            composable(Screen.Profile.route) {
                ProfileScreen(
                    viewModel = viewModel,
                    onNavigateToMyProfile = { navController.navigate(Screen.MyProfile.route) },
                    onNavigateToPrivacyPolicy = { navController.navigate(Screen.PrivacyPolicy.route) },
                    onNavigateToTermsConditions = { navController.navigate(Screen.TermsConditions.route) },
                    onNavigateToAppDeveloper = { navController.navigate(Screen.AppDeveloper.route) },
                    onNotifications = { navController.navigate(Screen.Notifications.route) },
                    onLeaderboard = { navController.navigate(Screen.Leaderboard.route) },
                    onChallenges = { navController.navigate(Screen.Challenges.route) },
                    onReferral = { navController.navigate(Screen.Referral.route) },
                    onSettings = { navController.navigate(Screen.Settings.route) },
                    onLogout = {
                        viewModel.logout()
                        navController.navigate(Screen.Login.route) { popUpTo(navController.graph.id) { inclusive = true } }
                    },
                )
            }
            composable(Screen.HubGames.route) { HubGamesRouteContent(viewModel, navController).invoke(this, it) }
            composable(Screen.Matches.route) { MatchesScreenRoute(viewModel, navController)(this, it) }
            composable(Screen.MatchDetail.route) { MatchDetailScreenRoute(viewModel, navController)(this, it) }
            // The join flow destinations are drawn through their Content function, not invoke, but
            // receive the same scope and back-stack entry.
            composable(Screen.JoinSlot.route) { SlotSelectionDestination(viewModel, navController).Content(this, it) }
            composable(Screen.JoinConfirm.route) { JoinConfirmDestination(viewModel, navController).Content(this, it) }
            composable(Screen.MatchResultDetail.route) { MatchResultDetailScreenRoute(viewModel, navController)(this, it) }
            composable(Screen.Withdraw.route) { WithdrawDestination(viewModel, navController)(this, it) }
            composable(Screen.AddMoney.route) { AddMoneyDestination(viewModel, navController)(this, it) }
            composable(Screen.TransactionHistory.route) { TransactionHistoryDestination(viewModel, navController)(this, it) }
            composable(Screen.Announcements.route) { AnnouncementsRouteContent(viewModel, navController).invoke(this, it) }
            composable(Screen.Notifications.route) { with(NotificationsDestination(viewModel, navController)) { invoke(it) } }
            composable(Screen.Leaderboard.route) {
                LeaderboardScreenRoute(viewModel, navController, onNavigateWalletTab, onOpenSupport)(this, it)
            }
            composable(Screen.Challenges.route) { ChallengesScreen(viewModel) { navController.popBackStack() } }
            composable(Screen.MyProfile.route) { with(MyProfileDestination(viewModel, navController)) { invoke(it) } }
            composable(Screen.Referral.route) { with(ReferralDestination(viewModel, navController)) { invoke(it) } }
            composable(Screen.Settings.route) { with(SettingsDestination(navController)) { invoke(it) } }
            composable(Screen.AppDeveloper.route) { AppDeveloperDestination(viewModel, navController)(this, it) }
        }
    }
}
