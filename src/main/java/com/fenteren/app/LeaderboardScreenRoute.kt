package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.LeaderboardScreen
import com.fenteren.app.ui.viewmodel.AppViewModel
import kotlin.jvm.functions.Function4

/**
 * Wallet and support actions come in as caller-supplied lambdas instead of going through
 * navController, so the caller decides how those destinations open.
 */
internal class LeaderboardScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onNavigateWalletTab: () -> Unit,
    private val onOpenSupport: () -> Unit,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The bottom bar is hidden here, and back pops this entry off the stack.
        LeaderboardScreen(
            viewModel = viewModel,
            showBottomBar = false,
            onBack = { navController.popBackStack() },
            onViewWallet = onNavigateWalletTab,
            onHelpCenterClick = onOpenSupport,
        )
    }
}
