/*
 * Wraps ListScreen in ThemedScreen with the live content source, as the content of a Voyager
 * navigation screen.
 */
package ui.screens.settings

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.ThemedScreen

@ExperimentalResourceApi
class SettingsScreen : Screen {

    @Composable
    override fun Content() {
        ThemedScreen(ContentSource.Live) {
            ListScreen()
        }
    }
}
