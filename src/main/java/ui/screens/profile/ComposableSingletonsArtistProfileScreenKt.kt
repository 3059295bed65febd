/*
 * Holds one reusable composable lambda that draws the filled cancel icon, tinted with the
 * palette's toolbar icon color over a circle filled with the secondary text color.
 */
package ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import models.customColorsPalette

/**
 * Because the lambda is a val in an object, it is created once and every caller shares that same
 * instance.
 */
internal object ComposableSingletonsArtistProfileScreenKt {
    // Cancel icon drawn on a circular background
    internal val cancelIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Cancel,
            contentDescription = "",
            modifier = Modifier.background(MaterialTheme.customColorsPalette.secondaryTextColor, CircleShape),
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}
