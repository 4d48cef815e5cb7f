/*
 * On creation, switches the window to edge-to-edge drawing, then shows AppRoot wrapped in
 * FenteRenTheme as its Compose content.
 */
package com.fenteren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.fenteren.app.ui.theme.FenteRenTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars.
        enableEdgeToEdge()
        setContent {
            FenteRenTheme { AppRoot() }
        }
    }
}
