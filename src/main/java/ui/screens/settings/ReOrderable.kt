/*
 * A stable key and a display name shared by items the user can reorder.
 */
package ui.screens.settings

interface ReOrderable {
    val key: String
    val name: String
}
