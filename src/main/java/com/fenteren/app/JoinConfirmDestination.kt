/*
 * Decodes the match id and slot list from the route, shows the join confirmation and connects its
 * actions: going back, adding money, joining with the entered player names, or returning to the
 * slot route to build a team. Joining clears the view model's error first and names the team after
 * the current user's ign.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.JoinConfirmScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class JoinConfirmDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val matchIdArg = backStackEntry.arguments?.getString("matchId") ?: ""
        val slotsArg = backStackEntry.arguments?.getString("slots") ?: ""
        // The slots argument is comma-separated, and blank or non-numeric pieces are dropped; for
        // example, "3, x,5" gives [3, 5] and an empty argument gives [].
        val slots = slotsArg.split(",").mapNotNull { it.trim().toIntOrNull() }

        val onBack = remember(navController) { { navController.popBackStack() } }
        val onAddMoney = remember(navController) { { navController.navigate(Screen.AddMoney.route) } }
        // The screen hands the chosen slots and entered player names in.
        val onConfirm = remember(viewModel, matchIdArg) {
            { joinSlots: List<Int>, playerNames: List<String> ->
                viewModel.clearError()
                confirmJoin(viewModel, matchIdArg, joinSlots, playerNames)
            }
        }
        val onCreateTeam = remember(matchIdArg, viewModel, navController) {
            {
                // A non-numeric id skips the reload but still navigates.
                val matchId = matchIdArg.toIntOrNull()
                if (matchId != null) {
                    viewModel.loadMatchDetail(matchId)
                }
                navController.navigate(Screen.JoinSlot.createRoute(matchIdArg)) {
                    // Pops any existing copy of that route, including the route itself, and
                    // launchSingleTop avoids stacking a duplicate on top.
                    popUpTo(Screen.JoinSlot.createRoute(matchIdArg)) { inclusive = true }
                    launchSingleTop = true
                }
            }
        }

        JoinConfirmScreen(
            viewModel = viewModel,
            matchId = matchIdArg,
            selectedSlots = slots,
            onBack = onBack,
            onAddMoney = onAddMoney,
            onConfirm = onConfirm,
            onCreateTeam = onCreateTeam
        )
    }

    private fun confirmJoin(
        viewModel: AppViewModel,
        matchIdArg: String,
        slots: List<Int>,
        playerNames: List<String>
    ) {
        // Falls back to "My Team" when there is no current user or its ign is blank.
        viewModel.joinMatchSlotWithTeam(
            matchId = matchIdArg,
            slots = slots,
            teamName = viewModel.currentUser.value?.ign?.takeIf { it.isNotBlank() } ?: "My Team",
            players = playerNames
        )
    }
}
