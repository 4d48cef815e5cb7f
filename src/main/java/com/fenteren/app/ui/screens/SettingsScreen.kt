/*
 * Shows two on/off switches whose values are stored in the private "settings" preferences file.
 * Each switch reads its key once and writes each change straight back.
 */
package com.fenteren.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.fenteren.app.ui.components.ScreenScaffold

/** Both switches are stored in SharedPreferences "settings", so they survive restarts. */
@Composable
fun SettingsScreen(onClose: () -> Unit) {
    // The same preferences file holds both keys.
    val prefs = LocalContext.current.getSharedPreferences("settings", Context.MODE_PRIVATE)
    ScreenScaffold("Settings", onClose) {
        SettingSwitch("Match notifications", prefs, "notifications")
        SettingSwitch("Sound effects", prefs, "sounds")
    }
}

@Composable
private fun SettingSwitch(label: String, prefs: SharedPreferences, key: String) {
    // A missing key counts as on; the value is read only when the switch first enters composition.
    var on by remember { mutableStateOf(prefs.getBoolean(key, true)) }
    Row(
        Modifier.fillMaxWidth().toggleable(on, role = Role.Switch) { on = it; prefs.edit().putBoolean(key, it).apply() }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f))
        // A null onCheckedChange leaves taps to the row's toggleable handler.
        Switch(on, null)
    }
}
