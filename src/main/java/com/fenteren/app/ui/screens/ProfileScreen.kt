/*
 * Shows the signed-in user's name, in-game name and balance, followed by a navigation menu. One
 * group of menu entries comes from ProfileMenuColumnContent, which gets the profile and policy
 * callbacks and the developer info from AppViewModel. The rest are ProfileMenuItem rows for
 * notifications, leaderboard, challenges, referral, settings and logout. Developer info is loaded
 * on entry.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun ProfileScreen(
    viewModel: AppViewModel,
    onNavigateToMyProfile: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToTermsConditions: () -> Unit,
    onNavigateToAppDeveloper: () -> Unit,
    onNotifications: () -> Unit,
    onLeaderboard: () -> Unit,
    onChallenges: () -> Unit,
    onReferral: () -> Unit,
    onSettings: () -> Unit,
    onLogout: () -> Unit,
) {
    val user by viewModel.currentUser.collectAsState()
    // Runs once per entry into composition to fill developerInfo.
    LaunchedEffect(Unit) { viewModel.loadDeveloperInfo() }
    // developerInfo is passed as a State rather than its current value.
    val menu = ProfileMenuColumnContent(
        onNavigateToMyProfile, onNavigateToPrivacyPolicy, onNavigateToTermsConditions, onNavigateToAppDeveloper,
        developerInfo = viewModel.developerInfo.collectAsState(),
    )
    ScreenScaffold("Profile") {
        Text(user?.name.orEmpty(), style = MaterialTheme.typography.titleLarge)
        Text(user?.ign.orEmpty())
        // A null user shows a balance of 0.
        Text("Balance: ${user?.balance ?: 0} coins")
        // The returned content is invoked here, so its entries sit between the balance line and
        // Notifications.
        Column { menu() }
        ProfileMenuItem(Icons.Filled.Notifications, "Notifications", onNotifications)
        ProfileMenuItem(Icons.Filled.EmojiEvents, "Leaderboard", onLeaderboard)
        ProfileMenuItem(Icons.Filled.SportsEsports, "Challenges", onChallenges)
        ProfileMenuItem(Icons.Filled.CardGiftcard, "Refer & Earn", onReferral)
        ProfileMenuItem(Icons.Filled.Settings, "Settings", onSettings)
        ProfileMenuItem(Icons.AutoMirrored.Filled.Logout, "Log out", onLogout)
    }
}

/**
 * The whole row is clickable, not just the icon or the text.
 */
@Composable
fun ProfileMenuItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so the text beside it is what labels the row.
        Icon(icon, null)
        Spacer(Modifier.width(16.dp))
        Text(title)
    }
}
