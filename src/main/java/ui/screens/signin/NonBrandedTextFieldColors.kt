/*
 * Builds TextFieldColors from the custom palette's text and dialog colors in place of the Material
 * defaults.
 */
package ui.screens.signin

import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import models.customColorsPalette

/** Neutral text field colors from the custom palette, readable in light and dark mode. */
@Composable
fun NonBrandedTextFieldColors(): TextFieldColors {
    val palette = MaterialTheme.customColorsPalette
    // Focused parts take the primary text color and unfocused ones the secondary, so focus shows
    // by contrast; roles not set here keep TextFieldDefaults.
    return TextFieldDefaults.textFieldColors(
        textColor = palette.primaryTextColor,
        backgroundColor = palette.dialogBackground,
        cursorColor = palette.primaryTextColor,
        focusedIndicatorColor = palette.primaryTextColor,
        unfocusedIndicatorColor = palette.secondaryTextColor,
        trailingIconColor = palette.primaryTextColor,
        focusedLabelColor = palette.primaryTextColor,
        unfocusedLabelColor = palette.secondaryTextColor,
        placeholderColor = palette.secondaryTextColor,
    )
}
