/*
 * Handles a tap on the ticket button by closing the scaffold drawer unless it should stay open,
 * logging the click, and then opening the festival account's ticket URL.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import common.analytics.AnalyticsLogger
import di.browseUrl
import ui.screens.FestivalDay

class TicketButtonClick(
    private val scaffoldState: ScaffoldState,
    private val analyticsLogger: AnalyticsLogger,
    private val festivalDay: FestivalDay,
    private val isKeepDrawerOpen: Boolean
) {

    suspend fun onClick() {
        if (scaffoldState.drawerState.isOpen && !isKeepDrawerOpen) {
            // close() suspends, so the logging and browsing below run only after the drawer has
            // finished closing.
            scaffoldState.drawerState.close()
        }
        analyticsLogger.logTicketButtonClicked()
        val festivalAccountTicketUrl = festivalDay.account.ticketUrl
        browseUrl(festivalAccountTicketUrl)
    }
}
