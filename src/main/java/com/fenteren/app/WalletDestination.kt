/*
 * Shows the wallet screen as a navigation destination, where each action either pushes another
 * destination's route or hands control to a callback from the caller.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.WalletScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class WalletDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val onOpenSupport: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each navigate call pushes a new entry over the wallet, so the back action on that screen
        // pops back here; support is not a route here and is left to the caller's callback.
        WalletScreen(
            viewModel = viewModel,
            onWithdraw = { navController.navigate(Screen.Withdraw.route) },
            onAddMoney = { navController.navigate(Screen.AddMoney.route) },
            onTransactions = { navController.navigate(Screen.TransactionHistory.route) },
            onOpenSupport = onOpenSupport
        )
    }
}
