/*
 * Shows the given challenges as a spaced, scrolling list of cards, pairs each with the user's
 * latest pronostic for it, and sends taps and finalization to the view model.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenteren.app.data.model.Challenge
import com.fenteren.app.data.model.User
import com.fenteren.app.ui.viewmodel.AppViewModel

@Composable
private fun ChallengesListContent(
    filtered: List<Challenge>,
    userState: State<User?>,
    viewModel: AppViewModel
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(filtered) { challenge ->
            val existing = userState.value?.pronostiques
                ?.filter { it.challengeId == challenge.id }
                ?.maxByOrNull { it.attempt }
            ChallengeCard(
                challenge = challenge,
                user = userState.value,
                existingPronostic = existing,
                onClick = { viewModel.selectChallenge(challenge) },
                onFinalizePronostic = { ch, result -> viewModel.createPronostic(ch, result) }
            )
        }
        // With an empty list, items adds nothing, so this is the column's only entry.
        if (filtered.isEmpty()) item { EmptyState() }
    }
}
