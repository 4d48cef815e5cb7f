/*
 * Shows one match's details from AppViewModel and offers Join, wallet and add-money actions. It
 * clears old errors, loads the match for matchId, and renders only once the shared detail matches
 * that id.
 */
package com.fenteren.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.font.FontWeight
import com.fenteren.app.ui.components.InfoRow
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun MatchDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onJoinClick: () -> Unit,
    onBack: () -> Unit,
    onViewWallet: () -> Unit,
    onAddMoney: () -> Unit,
) {
    val detail by viewModel.matchDetail.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Detail left over from a different match is ignored, so the body stays empty until the right
    // match arrives.
    val match = detail?.takeIf { it.id == matchId }
    LaunchedEffect(Unit) { viewModel.clearError() }
    // A non-numeric matchId makes toIntOrNull return null, so no load is started.
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let(viewModel::loadMatchDetail) }
    ScreenScaffold("Match", onBack) {
        StatusText(errorMessage)
        if (match != null) {
            Text(match.title, fontWeight = FontWeight.Bold)
            InfoRow("Start", match.startTime)
            InfoRow("Entry fee", "${match.entryFee} coins")
            InfoRow("Prize pool", "${match.prizePool} coins")
            // Example: 3 taken slots out of 12 show as "Slots taken: 3/12".
            Text("Slots taken: ${match.takenSlots.size}/${match.totalSlots}")
            // Join appears only for the exact status "upcoming".
            if (match.status == "upcoming") Button(onClick = onJoinClick) { Text("Join") }
        }
        OutlinedButton(onClick = onViewWallet) { Text("View wallet") }
        OutlinedButton(onClick = onAddMoney) { Text("Add money") }
    }
}
