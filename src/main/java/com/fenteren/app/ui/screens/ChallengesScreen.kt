/*
 * Shows a challenge list driven by AppViewModel's state flows. It collects challenges, the current
 * user, loading and refresh flags and an error message, loads challenges once, and filters the
 * list by the selected tab before showing it in a pull-to-refresh lazy list. A floating button
 * opens a dialog that gathers a game and a coin amount for createChallenge. Card actions pass the
 * challenge id to acceptChallenge or completeChallenge, and the screen recomposes when the view
 * model's flows emit new data.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenteren.app.data.model.ChallengeStatus
import com.fenteren.app.ui.components.PullRefreshLayout
import com.fenteren.app.ui.theme.danger
import com.fenteren.app.ui.theme.orange600
import com.fenteren.app.ui.viewmodel.AppViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChallengesScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Index into tabs, kept across recompositions by remember; it starts at 0, the Open tab, each
    // time the screen enters composition.
    var selectedTab by remember { mutableIntStateOf(0) }
    // The order of these labels must match the branches of the when below, or a tab shows another
    // tab's filter.
    val tabs = listOf("Open", "Active", "My Battles", "Completed")
    var showCreateDialog by remember { mutableStateOf(false) }
    // Each collectAsState read recomposes the screen when its flow emits, so filtered and the
    // dialog's button state follow the view model.
    val challenges by viewModel.challenges.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // The Unit key runs this only when the screen first enters composition. Tab switches only
    // re-filter the already loaded list and never reload.
    LaunchedEffect(Unit) { viewModel.loadChallenges() }

    // The list is recomputed on each recomposition, and tabs can overlap: an ACTIVE challenge
    // created by the user appears under both Active and My Battles. With no current user, My
    // Battles compares against an empty name.
    val filtered = when (selectedTab) {
        0 -> challenges.filter { it.status == ChallengeStatus.OPEN }
        // PENDING challenges are grouped with ACTIVE ones under the Active tab.
        1 -> challenges.filter { it.status == ChallengeStatus.ACTIVE || it.status == ChallengeStatus.PENDING }
        // Battles the current user created or accepted
        2 -> challenges.filter { it.createdBy == (currentUser?.username ?: "") || it.acceptedBy == (currentUser?.username ?: "") }
        // CANCELLED challenges are shown with completed ones. The else branch is only reached for
        // an index outside 0 to 3, which the tab row never sets.
        3 -> challenges.filter { it.status == ChallengeStatus.COMPLETED || it.status == ChallengeStatus.CANCELLED }
        else -> challenges
    }

    // The remember calls sit inside this if, so closing the dialog drops their state. Reopening it
    // resets the game to HEADSHOT and the amount to "50".
    if (showCreateDialog) {
        var selectedGame by remember { mutableStateOf("HEADSHOT") }
        var amount by remember { mutableStateOf("50") }
        // Create calls createChallenge with a null second argument and closes the dialog at once
        // without waiting for the result. The button is disabled and relabelled only while
        // isLoading is true.
        AlertDialog(
            onDismissRequest = { showCreateDialog = false },
            title = { Text("Create Challenge") },
            text = {
                Column {
                    Text("Game", fontWeight = FontWeight.Medium, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The chosen label string is passed to createChallenge exactly as written
                        // here.
                        listOf("HEADSHOT", "LW 1 V 1", "CS 1 V 1").forEach { game ->
                            FilterChip(
                                selected = selectedGame == game,
                                onClick = { selectedGame = game },
                                label = { Text(game) },
                                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = orange600.copy(alpha = 0.15f), selectedLabelColor = orange600)
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("Amount (Coins)", fontWeight = FontWeight.Medium, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    // Non-digits are stripped as the user types, so "1a2" becomes "12". An empty
                    // field, or one too large for an Int such as "99999999999", makes toIntOrNull
                    // return null, and 50 is sent instead. "0" is sent as 0.
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { amount = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        leadingIcon = { Icon(Icons.Filled.Star, null, tint = orange600) },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.createChallenge(selectedGame, null, amount.toIntOrNull() ?: 50)
                        showCreateDialog = false
                    },
                    enabled = !isLoading
                ) { Text(if (isLoading) "Creating..." else "Create") }
            },
            dismissButton = { TextButton(onClick = { showCreateDialog = false }) { Text("Cancel") } },
            icon = { Icon(Icons.Filled.Add, null, tint = orange600) }
        )
    }

    // The floating button only sets showCreateDialog, and the dialog above is composed on the next
    // recomposition.
    Scaffold(
        topBar = { TopAppBar(title = { Text("Challenges") }) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showCreateDialog = true },
                shape = RoundedCornerShape(16.dp),
                containerColor = orange600,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ) {
                Icon(Icons.Filled.Add, null)
                Spacer(Modifier.width(8.dp))
                Text("Create Challenge", fontWeight = FontWeight.SemiBold)
            }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Tapping a tab updates selectedTab, which both highlights the tab and changes the
            // filter branch.
            ScrollableTabRow(
                selectedTabIndex = selectedTab,
                containerColor = MaterialTheme.colorScheme.background,
                contentColor = orange600,
                edgePadding = 16.dp
            ) {
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(title) }
                    )
                }
            }
            // The error text stays above the list as long as the view model holds a message, since
            // this screen never clears it.
            if (errorMessage != null) {
                Text(errorMessage!!, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = danger, fontSize = 12.sp)
            }
            // A pull calls refreshChallenges rather than loadChallenges, and the indicator follows
            // isRefreshing, not isLoading.
            PullRefreshLayout(
                refreshing = isRefreshing,
                onRefresh = { viewModel.refreshChallenges() },
                modifier = Modifier.fillMaxSize()
            ) {
                LazyColumn(contentPadding = PaddingValues(16.dp)) {
                    // Keying by id keeps each card's identity stable when the filter or refresh
                    // changes the list. Ids must be unique within filtered, because LazyColumn
                    // rejects duplicate keys.
                    items(filtered, key = { it.id }) { challenge ->
                        ChallengeCard(challenge = challenge, onAccept = {
                            viewModel.acceptChallenge(challenge.id)
                        }, onComplete = {
                            viewModel.completeChallenge(challenge.id)
                        })
                    }
                    // The trailing space lets the last card scroll clear of the floating button.
                    item { Spacer(Modifier.height(80.dp)) }
                }
            }
        }
    }
}
