/*
 * Shows the referral screen for the current user. It observes the view model's currentUser and
 * passes on that user's referral code, plus a close handler that pops the back stack.
 */
package com.fenteren.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fenteren.app.ui.screens.ReferralScreen
import com.fenteren.app.ui.viewmodel.AppViewModel

internal class ReferralDestination(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // collectAsState subscribes to currentUser and recomposes this destination on each new
        // value, so the shown code follows the latest user.
        val user by viewModel.currentUser.collectAsState()
        val onClose = remember(
            navController,
        ) {
            {
                navController.popBackStack()
                Unit
            }
        }
        // With no current user, the safe call gives null and orEmpty turns it into "", so the
        // screen never receives null.
        ReferralScreen(
            referralCode = user?.referralCode.orEmpty(),
            onClose = onClose,
        )
    }
}
