/*
 * Shows developer information as a navigation destination, but only while the view model marks it
 * visible, and leaves the screen otherwise.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.ui.screens.AppDeveloperScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class AppDeveloperDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Keyed on Unit, so loading is requested once when this destination enters composition,
        // not on each recomposition.
        LaunchedEffect(Unit) {
            viewModel.loadDeveloperInfo()
        }
        val developerInfo by viewModel.developerInfo.collectAsState()
        // Runs again whenever visibility flips, and a hidden state pops this entry so the
        // destination does not stay on a blank page.
        LaunchedEffect(developerInfo.visible) {
            if (!developerInfo.visible) {
                navController.popBackStack()
            }
        }
        // Keeps hidden info from being drawn before the pop above takes effect.
        if (developerInfo.visible) {
            AppDeveloperScreen(
                developerInfo = developerInfo,
                onBack = { navController.popBackStack() }
            )
        }
    }
}
