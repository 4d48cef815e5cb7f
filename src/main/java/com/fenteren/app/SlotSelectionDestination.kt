/*
 * Reads the match id from the back-stack entry, shows slot selection for it, and sends the picked
 * slots to the join-confirm route built from that id and list.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.SlotSelectionScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class SlotSelectionDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument becomes an empty string rather than null, so the screen and the route
        // still get a value.
        val matchIdArg = backStackEntry.arguments?.getString("matchId") ?: ""

        val onBack = remember(navController) { { navController.popBackStack() } }
        // This is keyed on the id too, so a new id gives a fresh lambda.
        val onSlotsSelected = remember(navController, matchIdArg) {
            { slots: List<Int> ->
                navController.navigate(Screen.JoinConfirm.createRoute(matchIdArg, slots))
            }
        }

        SlotSelectionScreen(
            viewModel = viewModel,
            matchId = matchIdArg,
            onBack = onBack,
            onSlotsSelected = onSlotsSelected
        )
    }
}
