/*
 * Voyager screen that draws the home content from the live source under a given navigator key.
 */
package ui.screens.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class HomeScreen(private val navigatorKey: String) : Screen {

    @Composable
    override fun Content() {
        // The three arguments resolve this call to the composable function rather than to this
        // class's constructor.
        HomeScreen(
            ContentSource.Live,
            navigatorKey,
            false
        )
    }
}
