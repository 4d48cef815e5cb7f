/*
 * Keeps the caller's pending-exit flag true while the snackbar call and a fixed delay run, then
 * resets it.
 */
package com.fenteren.app

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.fenteren.app.ui.components.showClashySnackbar
import kotlinx.coroutines.delay

/** Shows the "press again to exit" message, then clears the pending exit after 2s. */
suspend fun exitPendingSnackbar(
    snackbarHostState: SnackbarHostState,
    exitPending: MutableState<Boolean>
) {
    snackbarHostState.showClashySnackbar("Press again to exit")
    delay(2000L)
    // This runs only if the coroutine is not cancelled during the delay.
    exitPending.value = false
}
