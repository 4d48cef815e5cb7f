package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fenteren.app.navigation.Screen
import com.fenteren.app.ui.screens.RegisterScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class RegisterDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController
) {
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
