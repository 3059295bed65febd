/*
 * Exposes one composable lambda that starts a Voyager navigator rooted at HomeScreen and prints
 * the enclosing navigator to standard output.
 */
package ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import common.randomUUID

object ComposableSingletonsHomeScreen {

    /**
     * remember keeps one random key across recompositions, and both HomeScreen and the Navigator
     * receive that same key.
     */
    val homeNavigator: @Composable () -> Unit = { val navigatorKey = remember { randomUUID() }
println("*** I'm an HomeScreenNavigator Navigator ${LocalNavigator.current} with key $navigatorKey")
Navigator(HomeScreen(navigatorKey = navigatorKey), disposeBehavior = NavigatorDisposeBehavior(disposeNestedNavigators = false,
      disposeSteps = true), key = navigatorKey) }

}
