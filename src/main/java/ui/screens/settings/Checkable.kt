/*
 * Marks items whose visibility flag can be both read and changed.
 */
package ui.screens.settings

interface Checkable {
    var isVisible: Boolean
}
