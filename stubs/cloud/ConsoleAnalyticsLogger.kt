// Stand-in for the analytics service: writes each event as a line on standard output.
package cloud

import common.analytics.AnalyticsLogger

class ConsoleAnalyticsLogger : AnalyticsLogger {
    override fun logTicketButtonClicked() = println("analytics: ticket_button_clicked")
}
