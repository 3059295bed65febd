package ui.screens

import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Performance
import data.account.model.YearData

/** What home shows: the account, the loaded event's year data (stages in the user's order) and its state. */
data class FestivalDay(
    val account: Account,
    val yearData: YearData,
    val hiddenStageList: List<String> = emptyList(),
    val performanceListUpdates: List<Performance> = emptyList(),
    val dismissedEventId: String? = null,
) {
    /** The account's latest event when it is not the loaded one and the user hasn't declined it. */
    fun isNewEventAvailable(): EventReference? = account.eventList.firstOrNull()
        ?.takeIf { it.eventId != yearData.eventId && it.eventId != dismissedEventId }
}
