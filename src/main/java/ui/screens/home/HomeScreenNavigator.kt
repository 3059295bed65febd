/*
 * Root home screen that reads the system dark-mode setting and the shared-transition scope,
 * provides both through composition locals, and then starts a Voyager navigator whose first screen
 * is a HomeScreen with a fresh random key.
 */
package ui.screens.home

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import common.randomUUID
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class HomeScreenNavigator : Screen {

    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    override fun Content() {
        val isDarkModeSystem = isSystemInDarkTheme()

        CompositionLocalProvider(
            localIsSystemDarkMode provides isDarkModeSystem
        ) {

            SharedTransitionLayout(Modifier.fillMaxSize()) {
                // Here `this` is the SharedTransitionScope, so screens inside the navigator can
                // run shared-element transitions without being lexically inside this layout.
                CompositionLocalProvider(LocalSharedTransitionScope provides this) {
                    Navigator(screen = HomeScreen(randomUUID()))
                }
            }
        }
    }
}
