/*
 * Supplies extra colors that the Material theme lacks, in a light set and a dark set.
 * MaterialTheme.customColorsPalette picks a set from localIsSystemDarkMode, so it follows whatever
 * value the surrounding composition provides, as ThemedScreen does.
 */
package models

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import ui.screens.home.localIsSystemDarkMode

data class CustomColorsPalette(
    val dialogBackground: Color,
    val primaryTextColor: Color,
    val secondaryTextColor: Color,
    val toolbarIconColors: Color,
    val pagerBackgroundColor: Color,
    val itemColor: Color,
)

val LightCustomColorsPalette = CustomColorsPalette(
    dialogBackground = Color(0xFFF7F4FB),
    primaryTextColor = Color(0xFF1B1B1F),
    secondaryTextColor = Color(0xFF5E5E6A),
    toolbarIconColors = Color(0xFF3D3D48),
    pagerBackgroundColor = Color(0xFFCFC2F0),
    itemColor = Color(0xFF6A4FC2),
)

val DarkCustomColorsPalette = CustomColorsPalette(
    dialogBackground = Color(0xFF26242D),
    primaryTextColor = Color(0xFFF1F0F5),
    secondaryTextColor = Color(0xFFB9B7C4),
    toolbarIconColors = Color(0xFFDAD8E3),
    pagerBackgroundColor = Color(0xFF4B3C7A),
    itemColor = Color(0xFFB7A3F5),
)

/**
 * Marked read-only because the getter only reads a composition local and emits nothing.
 */
val MaterialTheme.customColorsPalette: CustomColorsPalette
    @Composable
    @ReadOnlyComposable
    get() = if (localIsSystemDarkMode.current) DarkCustomColorsPalette else LightCustomColorsPalette
