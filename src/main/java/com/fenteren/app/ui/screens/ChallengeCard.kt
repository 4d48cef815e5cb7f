/*
 * Draws one challenge as a card. Its action buttons depend on status: Accept when OPEN and
 * Complete when ACTIVE. A Win/Lose pick row appears when a pronostic callback is given. Tapping
 * the card outside the buttons calls onClick. EmptyState is the text shown in place of an empty
 * list.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenteren.app.data.model.Challenge
import com.fenteren.app.data.model.ChallengeStatus
import com.fenteren.app.data.model.Pronostic
import com.fenteren.app.data.model.User

/** Win/Lose (the pronostic) shows only when [onFinalizePronostic] is given. [user] is accepted for the list caller. */
@Composable
fun ChallengeCard(
    challenge: Challenge,
    user: User? = null,
    existingPronostic: Pronostic? = null,
    onClick: () -> Unit = {},
    onAccept: () -> Unit = {},
    onComplete: () -> Unit = {},
    onFinalizePronostic: ((Challenge, String) -> Unit)? = null,
) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick)) {
        Column(Modifier.padding(12.dp)) {
            Text(challenge.game, fontWeight = FontWeight.Bold)
            Text("${challenge.amount} coins")
            Text(challenge.status.name)
            Text("by ${challenge.createdBy}")
            challenge.acceptedBy?.let { Text("Accepted by $it") }
            challenge.winner?.let { Text("Winner: $it") }
            // OPEN and ACTIVE are the only statuses with an action, so PENDING, COMPLETED and
            // CANCELLED cards are display-only.
            if (challenge.status == ChallengeStatus.OPEN) Button(onClick = onAccept) { Text("Accept") }
            if (challenge.status == ChallengeStatus.ACTIVE) Button(onClick = onComplete) { Text("Complete") }
            if (onFinalizePronostic != null) {
                // A previous pick, if any, is shown above the buttons, which stay enabled so the
                // player can pick again.
                existingPronostic?.let { Text("Your pick: ${it.result} (attempt ${it.attempt})") }
                Row {
                    // The result strings passed here are "WIN" and "LOSE".
                    OutlinedButton(onClick = { onFinalizePronostic(challenge, "WIN") }) { Text("Win") }
                    OutlinedButton(onClick = { onFinalizePronostic(challenge, "LOSE") }) { Text("Lose") }
                }
            }
        }
    }
}

@Composable
fun EmptyState() {
    Text("No challenges here yet", Modifier.padding(16.dp))
}
