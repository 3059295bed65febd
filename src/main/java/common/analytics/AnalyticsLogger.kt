/*
 * Where the UI reports analytics events, here only clicks on the ticket button.
 */
package common.analytics

interface AnalyticsLogger {
    fun logTicketButtonClicked()
}
