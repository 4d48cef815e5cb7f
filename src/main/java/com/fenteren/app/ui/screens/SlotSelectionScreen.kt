/*
 * Lets the user pick one or more free slots in a match before continuing. It loads the match for
 * matchId through AppViewModel, draws a chip per slot number with taken slots disabled, and passes
 * the sorted picks to onSlotsSelected.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SlotSelectionScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Boolean,
    onSlotsSelected: (List<Int>) -> Unit,
) {
    val detail by viewModel.matchDetail.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Detail left over from a different match is ignored until the right match arrives.
    val match = detail?.takeIf { it.id == matchId }
    // rememberSaveable keeps the picks when the activity is recreated.
    var picked by rememberSaveable { mutableStateOf(listOf<Int>()) }
    LaunchedEffect(Unit) { viewModel.clearError() }
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let(viewModel::loadMatchDetail) }
    // The lambda drops the Boolean that onBack returns.
    ScreenScaffold("Choose slots", { onBack() }) {
        StatusText(errorMessage)
        if (match != null) {
            Text(match.title)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Slots are numbered from 1; a totalSlots of 0 draws no chips.
                for (n in 1..match.totalSlots) {
                    FilterChip(
                        selected = n in picked,
                        onClick = { picked = if (n in picked) picked - n else picked + n },
                        label = { Text("Slot $n") },
                        enabled = n !in match.takenSlots,
                    )
                }
            }
        }
        // Picks stay in tap order, so sorting is needed; for example [5, 2] is sent as [2, 5]. The
        // button stays disabled while nothing is picked.
        Button(onClick = { onSlotsSelected(picked.sorted()) }, enabled = picked.isNotEmpty()) { Text("Continue") }
    }
}
