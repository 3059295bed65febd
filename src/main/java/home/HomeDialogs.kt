/*
 * Dialogs that the home screen shows over its content: one lists schedule changes, and one offers
 * a newly published event. Both send the user's answer to HomeViewModel and keep no state of their
 * own, so whether a dialog shows again depends on what the caller passes in.
 */
package home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import data.account.model.EventReference
import models.customColorsPalette
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel

/** Lists the performances that are new or changed since the user last saw the schedule. */
@Composable
internal fun ScheduleUpdateDialog(
    festivalDay: FestivalDay,
    viewModel: HomeViewModel,
    innerPadding: PaddingValues,
    navigator: Navigator,
) {
    // Lets rows show stage names; a performance whose stageKey is not in the list shows the raw
    // key.
    val stageNames = festivalDay.yearData.stageList.associate { it.key to it.name }
    // Clicking outside the dialog and pressing OK both mark the updates as seen.
    AlertDialog(
        modifier = Modifier.padding(innerPadding),
        onDismissRequest = viewModel::onScheduleUpdatesSeen,
        title = { Text("Schedule updated", color = MaterialTheme.customColorsPalette.primaryTextColor) },
        text = {
            LazyColumn {
                items(festivalDay.performanceListUpdates) {
                    // Only the last five characters of endTime, its HH:mm part, are kept, so an
                    // end of "yyyy-MM-dd 22:30" prints as 22:30 after the full start time.
                    Text(
                        "${it.artistName}, ${stageNames[it.stageKey] ?: it.stageKey}, ${it.startTime}–${it.endTime.takeLast(5)}",
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    )
                }
            }
        },
        confirmButton = { Button(onClick = viewModel::onScheduleUpdatesSeen) { Text("OK") } },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
    )
}

/** Offers the account's latest event when another one is loaded. */
@Composable
internal fun PromptToFetchNewEventDialog(
    navigator: Navigator,
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    newEvent: EventReference?,
) {
    // Shows nothing when there is no new event.
    newEvent ?: return
    // Clicking outside the dialog and pressing No both decline the event; Yes loads it.
    AlertDialog(
        onDismissRequest = { viewModel.dismissNewEvent(newEvent) },
        title = { Text("New event", color = MaterialTheme.customColorsPalette.primaryTextColor) },
        text = {
            Text(
                "${festivalDay.account.accountName} has published ${newEvent.name}. Load it now?",
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
            )
        },
        confirmButton = { Button(onClick = { viewModel.loadNewEvent(newEvent) }) { Text("Yes") } },
        dismissButton = { Button(onClick = { viewModel.dismissNewEvent(newEvent) }) { Text("No") } },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
    )
}
