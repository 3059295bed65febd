/*
 * Lets form data say whether its current values may be saved; the editor's save button is enabled
 * by it.
 */
package ui.screens.accountoverview

interface DataValidityCheck {
    fun isSaveValid(): Boolean
}
