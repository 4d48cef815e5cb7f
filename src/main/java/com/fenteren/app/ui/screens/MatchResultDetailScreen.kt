/*
 * Loads a match by matchId through AppViewModel and lists its results, one row per entry. It
 * renders only when the shared detail belongs to that id.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
fun MatchResultDetailScreen(viewModel: AppViewModel, matchId: String, onBack: () -> Unit) {
    val detail by viewModel.matchDetail.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Detail left over from a different match is ignored, so only the error text shows until the
    // right match arrives.
    val match = detail?.takeIf { it.id == matchId }
    LaunchedEffect(Unit) { viewModel.clearError() }
    // The load reruns whenever matchId changes; a non-numeric id loads nothing.
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let(viewModel::loadMatchDetail) }
    ScreenScaffold("Results", onBack) {
        StatusText(errorMessage)
        if (match != null) {
            Text(match.title, fontWeight = FontWeight.Bold)
            // Rows follow the order of results as given; an empty list shows just the title.
            match.results.forEach { r ->
                Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                    // The team and kill columns split the row's spare width equally, and the prize
                    // takes only its own width.
                    Text("#${r.position} ${r.team}", Modifier.weight(1f))
                    Text("${r.kills} kills", Modifier.weight(1f))
                    Text("${r.prize} coins")
                }
            }
        }
    }
}
