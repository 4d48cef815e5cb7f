/*
 * Shows the given referral code and lets the user copy it to the clipboard or share it through
 * another app. The screen keeps a single flag that notes a copy has happened.
 */
package com.fenteren.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import com.fenteren.app.ui.components.ScreenScaffold
import com.fenteren.app.ui.theme.success

@Composable
fun ReferralScreen(referralCode: String, onClose: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    var copied by remember { mutableStateOf(false) }
    ScreenScaffold("Refer & Earn", onClose) {
        Text("Your referral code")
        Text(referralCode, style = MaterialTheme.typography.headlineMedium)
        Row {
            // The copy also sets copied, which shows the confirmation line below.
            Button(onClick = { clipboard.setText(AnnotatedString(referralCode)); copied = true }) { Text("Copy") }
            // Sends a plain-text share intent through the system chooser, with the code built into
            // the message.
            Button(onClick = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Join me on FenteRen with my referral code $referralCode")
                context.startActivity(Intent.createChooser(send, null))
            }) { Text("Share") }
        }
        // Once shown, the note stays until the screen leaves composition, since nothing resets
        // copied.
        if (copied) Text("Copied", color = success)
    }
}
