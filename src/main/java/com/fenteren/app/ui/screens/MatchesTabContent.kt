/*
 * Renders the matches screen body for one tab by choosing the live, completed or upcoming list
 * from the tab index and showing an empty-state message when that list is empty, otherwise a
 * padded, spaced lazy column. Live and upcoming entries use MatchCard with detail and join
 * callbacks, while completed entries use MatchResultItem with the result callback. Each callback
 * receives only the match id.
 */
package com.fenteren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Sensors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenteren.app.data.model.Match
import com.fenteren.app.ui.components.MatchCard

/**
 * The caller owns the selected tab and all three lists; this function only reads them and reports
 * clicks upward through the three navigation lambdas.
 */
@Composable
internal fun MatchesTabContent(
    selectedTab: Int,
    liveMatches: List<Match>,
    upcomingMatches: List<Match>,
    gameCompletedMatches: List<Match>,
    onNavigateToMatchDetail: (String) -> Unit,
    onNavigateToJoin: (String) -> Unit,
    onNavigateToMatchResult: (String) -> Unit,
    errorMessage: String?
) {
    // Only 0 and 2 are matched explicitly, so every other value, such as 1, 5 or -1, shows the
    // upcoming branch.
    when (selectedTab) {
        0 -> {
            if (liveMatches.isEmpty()) {
                MatchEmptyState(Icons.Filled.Sensors, "No live matches",
                    "When admin starts a match, it will show here.")
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // No item key is given, so rows are identified by position, while each
                    // remembered lambda is rebuilt only when its navigation callback or its match
                    // changes.
                    items(liveMatches) { match ->
                        MatchCard(
                            match = match,
                            onClick = remember(onNavigateToMatchDetail, match) {
                                { onNavigateToMatchDetail(match.id) }
                            },
                            onJoinClick = remember(onNavigateToJoin, match) {
                                { onNavigateToJoin(match.id) }
                            }
                        )
                    }
                }
            }
        }
        2 -> {
            if (gameCompletedMatches.isEmpty()) {
                MatchEmptyState(Icons.Filled.EmojiEvents, "No results yet",
                    "Completed match winners will appear here.")
            } else {
                // These padding and spacing values repeat those of the other two lists, so all
                // three tabs share one layout.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Rows are keyed by match id, so ids must be unique within this list, because
                    // the lazy column rejects a repeated key.
                    items(gameCompletedMatches, key = { it.id }) { match ->
                        MatchResultItem(match, onNavigateToMatchResult)
                    }
                }
            }
        }
        else -> {
            if (upcomingMatches.isEmpty()) {
                MatchEmptyState(Icons.Filled.Schedule, "No upcoming matches",
                    errorMessage ?: "New tournaments will be listed soon.")
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(upcomingMatches) { match ->
                        MatchCard(
                            match = match,
                            onClick = remember(onNavigateToMatchDetail, match) {
                                { onNavigateToMatchDetail(match.id) }
                            },
                            onJoinClick = remember(onNavigateToJoin, match) {
                                { onNavigateToJoin(match.id) }
                            }
                        )
                    }
                }
            }
        }
    }
}
