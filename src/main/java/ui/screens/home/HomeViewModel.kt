/*
 * Holds the home screen's FestivalDay in a StateFlow and keeps it in step with the account
 * repository and Settings. On creation it fetches the account, then handles every account the
 * repository emits. For each one it picks the stored loaded event or else the account's first
 * event. It then builds the day from that event's year data plus the user's stage order, hidden
 * stages, seen schedule and dismissed event. Later calls rewrite those settings and update the
 * flow in place.
 */
package ui.screens.home

import com.russhwolf.settings.Settings
import com.russhwolf.settings.set
import data.account.AccountRepository
import data.account.ResultOf
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Performance
import data.account.model.YearData
import data.account.model.hiddenStagesKey
import data.account.model.orderByUserSettings
import data.account.model.stageOrderKey
import data.account.storeJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.screens.FestivalDay
import ui.screens.settings.StageVisibilityAndOrder

class HomeViewModel(
    private val accountRepository: AccountRepository,
    private val settings: Settings,
    private val accountId: String,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others; show calls the repository
     * and Settings directly, so it runs on IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starts with a blank account, so collectors always have a value before the first load.
     */
    private val _festivalDay = MutableStateFlow(FestivalDay(Account.createBlank(), YearData()))
    val festivalDay = _festivalDay.asStateFlow()

    /**
     * Keyed by account, so each account remembers its own loaded event.
     */
    private val loadedEventKey = "loadedEvent_$accountId"

    init {
        scope.launch {
            accountRepository.fetchAccount(accountId)
            // Runs for every account the repository emits, so an account change rebuilds the whole
            // day.
            accountRepository.getAccount(accountId).collect { account ->
                val eventId = settings.getStringOrNull(loadedEventKey) ?: account.eventList.firstOrNull()?.eventId
                // With no event at all, the day shows the account with an empty YearData and no
                // updates.
                if (eventId == null) _festivalDay.value = FestivalDay(account, YearData()) else show(account, eventId)
            }
        }
    }

    private fun show(account: Account, eventId: String) {
        // Stored before loading, so the next start reopens this event even if its year data fails
        // to load.
        settings[loadedEventKey] = eventId
        // On failure the day shows a YearData built from the event id alone.
        val yearData = when (val result = accountRepository.getYearData(eventId)) {
            is ResultOf.Success -> result.result
            is ResultOf.Failure -> YearData(eventId)
        }
        // The first schedule seen is kept as seen; later ones list what is new or changed since.
        val seen = settings.getStringOrNull(seenScheduleKey(eventId))?.let { storeJson.decodeFromString<List<Performance>>(it) }
        if (seen == null) settings[seenScheduleKey(eventId)] = storeJson.encodeToString(yearData.performanceList)
        // Only live minus seen is listed: a performance moved from 21:15 to 21:30 differs from its
        // stored copy and is listed, while a removed one is not. An empty hidden setting splits to
        // a single empty string, which the filter drops.
        _festivalDay.value = FestivalDay(
            account = account,
            yearData = yearData.copy(stageList = orderByUserSettings(yearData.stageList, settings, yearData)),
            hiddenStageList = settings.getString(hiddenStagesKey(yearData), "").split(",").filter { it.isNotEmpty() },
            performanceListUpdates = seen?.let { yearData.performanceList - it.toSet() }.orEmpty(),
            dismissedEventId = settings.getStringOrNull(DISMISSED_EVENT_KEY),
        )
    }

    /**
     * The list's order becomes the stored stage order and its invisible entries the hidden set,
     * both saved as comma-joined keys under this year data's keys.
     */
    fun reOrderStagesAndVisibility(list: List<StageVisibilityAndOrder>) {
        val yearData = _festivalDay.value.yearData
        val hidden = list.filter { !it.isVisible }.map { it.key }
        settings[stageOrderKey(yearData)] = list.joinToString(",") { it.key }
        settings[hiddenStagesKey(yearData)] = hidden.joinToString(",")
        // The dialog's stages replace the stage list in their new order, so the screen updates
        // without a reload.
        _festivalDay.update { it.copy(yearData = yearData.copy(stageList = list.map { item -> item.stage }), hiddenStageList = hidden) }
    }

    /** Records the live schedule as seen, so its changes are no longer listed. */
    fun onScheduleUpdatesSeen() {
        val yearData = _festivalDay.value.yearData
        // The live list becomes the new baseline, so nothing is listed again until the schedule
        // changes.
        settings[seenScheduleKey(yearData.eventId)] = storeJson.encodeToString(yearData.performanceList)
        _festivalDay.update { it.copy(performanceListUpdates = emptyList()) }
    }

    fun loadNewEvent(event: EventReference) {
        // Reuses the current account; show stores the event as loaded, so it is also the one
        // chosen on the next start.
        scope.launch { show(_festivalDay.value.account, event.eventId) }
    }

    fun dismissNewEvent(event: EventReference) {
        // Only one id is kept, so dismissing another event replaces the earlier dismissal.
        settings[DISMISSED_EVENT_KEY] = event.eventId
        _festivalDay.update { it.copy(dismissedEventId = event.eventId) }
    }

    private fun seenScheduleKey(eventId: String) = "seenSchedule_$eventId"

    private companion object {
        const val DISMISSED_EVENT_KEY = "dismissedNewEvent"
    }
}
