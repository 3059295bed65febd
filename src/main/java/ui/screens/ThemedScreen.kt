/*
 * Wraps a screen in Material colors and the custom palette, both chosen by the system's dark
 * setting.
 */
package ui.screens

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import di.ContentSource
import models.customColorsPalette
import ui.screens.home.localIsSystemDarkMode

/** The app's theme and palette around a screen's content. */
@Composable
fun ThemedScreen(contentSource: ContentSource, content: @Composable () -> Unit) {
    val isDark = isSystemInDarkTheme()
    // Provided before MaterialTheme so the palette read below sees the same dark setting as the
    // Material colors.
    CompositionLocalProvider(localIsSystemDarkMode provides isDark) {
        MaterialTheme(colors = if (isDark) darkColors() else lightColors()) {
            // Text in the screen defaults to the palette's primary text color.
            Surface(contentColor = MaterialTheme.customColorsPalette.primaryTextColor, content = content)
        }
    }
}
