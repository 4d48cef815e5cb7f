/*
 * Shared Compose pieces used by the screens: a screen frame, a label/value row, a match card, the
 * status text pair, a pull-to-refresh wrapper and a short snackbar helper. Screens pass their own
 * callbacks and view-model values in; none of these components hold state apart from the scroll
 * state inside ScreenScaffold.
 */
package com.fenteren.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenteren.app.data.model.Match
import com.fenteren.app.ui.theme.danger
import com.fenteren.app.ui.theme.success

/**
 * A short-duration snackbar. Like showSnackbar, it suspends until the snackbar is dismissed.
 */
suspend fun SnackbarHostState.showClashySnackbar(message: String) {
    showSnackbar(message, duration = SnackbarDuration.Short)
}

/**
 * Thin wrapper over Material 3 PullToRefreshBox. The caller owns the refreshing flag and must set
 * it back to false when its reload ends.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier) { content() }
}

/**
 * Tapping the card anywhere calls onClick. The Join button is a separate target and appears only
 * for status "upcoming".
 */
@Composable
fun MatchCard(match: Match, onClick: () -> Unit, onJoinClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(Modifier.padding(12.dp)) {
            Text(match.title, fontWeight = FontWeight.Bold)
            Text(match.startTime)
            // Example: fee 10, pool 500, 3 taken of 50 shows "Entry 10 · Prize 500 · Slots 3/50".
            Text("Entry ${match.entryFee} · Prize ${match.prizePool} · Slots ${match.takenSlots.size}/${match.totalSlots}")
            if (match.status == "upcoming") Button(onClick = onJoinClick) { Text("Join") }
        }
    }
}

/** The frame of a pushed or tab screen: a title bar (with back when [onBack] is given) over a scrolling column. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenScaffold(
    title: String,
    onBack: (() -> Unit)? = null,
    scroll: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    Scaffold(topBar = {
        TopAppBar(title = { Text(title) }, navigationIcon = {
            if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        })
    }) { padding ->
        val modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)
        // Pass scroll = false for content that scrolls itself, such as a lazy list, because a
        // verticalScroll column gives its children unbounded height.
        Column(if (scroll) modifier.verticalScroll(rememberScrollState()) else modifier, content = content)
    }
}

/** The view model's error (red) and success message (green), when there is one. */
@Composable
fun StatusText(error: String?, message: String? = null) {
    // Both lines can show at once; each is left out only when its value is null.
    error?.let { Text(it, color = danger) }
    message?.let { Text(it, color = success) }
}

/**
 * The row is clickable only when onClick is given. The label takes the free width, which pushes
 * the bold value to the right edge.
 */
@Composable
fun InfoRow(label: String, value: String, onClick: (() -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.Bold)
    }
}
