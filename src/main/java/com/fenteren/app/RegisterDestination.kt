/*
 * Connects the registration screen to navigation: it passes the shared view model through and
 * turns the screen's three link callbacks into route navigations.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.RegisterScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

class RegisterDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each lambda is remembered per controller, so the screen gets the same instance across
        // recompositions; scope and backStackEntry are not read here.
        val onLogin = remember(navController) { { navController.navigate(Screen.Login.route) } }
        val onTermsConditions = remember(navController) { { navController.navigate(Screen.TermsConditions.route) } }
        val onPrivacyPolicy = remember(navController) { { navController.navigate(Screen.PrivacyPolicy.route) } }
        RegisterScreen(
            viewModel = viewModel,
            onLoginClick = onLogin,
            onTermsClick = onTermsConditions,
            onPrivacyClick = onPrivacyPolicy
        )
    }

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        RegisterScreen(
            viewModel = viewModel,
            onLoginClick = {
                navController.navigate(Screen.Login.route) {
                    // Removing Register (inclusive) leaves Login in its place, so back from Login
                    // skips the registration form.
                    popUpTo(Screen.Register.route) { inclusive = true }
                }
            },
            onTermsClick = { navController.navigate(Screen.TermsConditions.route) },
            onPrivacyClick = { navController.navigate(Screen.PrivacyPolicy.route) }
        )
    }
}
