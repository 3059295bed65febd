/*
 * Composition locals read by home's screens; each falls back to its default when nothing above
 * provides it.
 */
package ui.screens.home

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import cafe.adriel.voyager.navigator.Navigator

/**
 * Static: a newly provided value recomposes the whole subtree rather than only its readers.
 */
val localIsSystemDarkMode = staticCompositionLocalOf { false }

@OptIn(ExperimentalSharedTransitionApi::class)
val LocalSharedTransitionScope = compositionLocalOf<SharedTransitionScope?> { null }

/** The navigator above home's own: the drawer's screens are pushed on it. */
val hackyNavigatorForHome = compositionLocalOf<Navigator?> { null }
