/*
 * Keeps one shared composable lambda that draws a filled delete icon tinted with the theme's
 * primary text color.
 */
package ui.screens.accountoverview.account

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import models.customColorsPalette

object ComposableSingletonsEditAccountScreen {

    /**
     * The empty string is passed positionally as the icon's content description.
     */
    val deleteIcon: @Composable () -> Unit = {
     Icon(imageVector = Icons.Filled.Delete, "", tint = MaterialTheme.customColorsPalette.primaryTextColor) }

}
