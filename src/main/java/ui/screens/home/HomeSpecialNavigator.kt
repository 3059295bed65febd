/*
 * Wraps the home navigator in a nested Voyager navigator whose key is remembered across
 * recompositions. It first publishes the enclosing navigator through hackyNavigatorForHome, so
 * screens inside can reach the outer one.
 */
package ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import common.randomUUID

class HomeSpecialNavigator : Screen {

    @Composable
    override fun Content() {
        // Without remember, each recomposition would make a new key and so a different navigator.
        val navigatorKey = remember { randomUUID() }
        val current = LocalNavigator.current
        println("*** I'm an HomeSpecialNavigator Navigator $current with key $navigatorKey")

        CompositionLocalProvider(
            hackyNavigatorForHome provides LocalNavigator.current
        ) {
            Navigator(
                screen = HomeScreenNavigator(),
                disposeBehavior = NavigatorDisposeBehavior(true, true),
                key = navigatorKey
            )
        }
    }
}
