/*
 * Lets the user confirm joining a match. It reads the match, the current user and status messages
 * from the shared AppViewModel, shows the fee for the chosen slots against the balance, and
 * collects one player name per slot. The match detail is loaded again from matchId on entry. The
 * Confirm button hands the slots and names to onConfirm rather than calling the view model itself.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.components.StatusText
import com.fenteren.app.ui.viewmodel.AppViewModel

/** Shows the "Add money" way out when the fee is over the balance or the backend refused for the balance. */
@Composable
fun JoinConfirmScreen(
    viewModel: AppViewModel,
    matchId: String,
    selectedSlots: List<Int>,
    onBack: () -> Boolean,
    onAddMoney: () -> Unit,
    onConfirm: (List<Int>, List<String>) -> Unit,
    onCreateTeam: () -> Unit,
) {
    val detail by viewModel.matchDetail.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val message by viewModel.message.collectAsState()
    // The shared detail may still hold another match, so it counts only when its id equals
    // matchId; until then the title is hidden and the fee is taken as 0.
    val match = detail?.takeIf { it.id == matchId }
    // One empty name per slot, kept in the same order as selectedSlots so names[i] belongs to
    // selectedSlots[i]; a new selectedSlots list starts the names over.
    val names = remember(selectedSlots) { mutableStateListOf(*Array(selectedSlots.size) { "" }) }
    LaunchedEffect(Unit) { viewModel.clearError() }
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let(viewModel::loadMatchDetail) }
    // Example: an entry fee of 20 and slots [2, 5, 7] give 60 coins.
    val totalFee = (match?.entryFee ?: 0) * selectedSlots.size
    val balance = user?.balance ?: 0
    // The lambda drops the Boolean that onBack returns.
    ScreenScaffold("Confirm join", { onBack() }) {
        match?.let { Text(it.title, fontWeight = FontWeight.Bold) }
        Text("Slots: ${selectedSlots.joinToString(", ")}")
        Text("Total fee: $totalFee coins")
        Text("Your balance: $balance coins")
        selectedSlots.forEachIndexed { i, slot ->
            OutlinedTextField(
                value = names[i],
                onValueChange = { names[i] = it },
                label = { Text("Player name for slot $slot") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Button(onClick = { onConfirm(selectedSlots, names.toList()) }) { Text("Confirm") }
        StatusText(errorMessage, message)
        // Example: a balance of 50 against a total of 60 shows the button; it also shows for any
        // error text containing that exact, case-sensitive phrase.
        if (totalFee > balance || errorMessage?.contains("Insufficient balance") == true) {
            OutlinedButton(onClick = onAddMoney) { Text("Add money") }
        }
        TextButton(onClick = onCreateTeam) { Text("Create team") }
    }
}
