/*
 * Chooses which home-screen dialogs to compose from the current festival day's state. In one pass
 * it can show a schedule-update dialog, a prompt to fetch a new event, and a stage order and
 * visibility dialog, all at once. The caller's MutableState controls the stage dialog, and the
 * same state is handed to that dialog so it can close itself.
 */
package home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.toMutableStateList
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import data.account.model.orderByUserSettings
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.reorder_stages_save_button
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.settings.ReOrderableDialog
import ui.screens.settings.StageVisibilityAndOrder

@Composable
@ExperimentalResourceApi
internal fun ShowActiveHomeDialogs(
    navigator: Navigator,
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    innerPadding: PaddingValues,
    isShowStageConfigurationDialog: MutableState<Boolean>
) {
    // The update dialog appears for as long as the performance update list is non-empty.
    if (festivalDay.performanceListUpdates.isNotEmpty()) {
        ScheduleUpdateDialog(festivalDay, viewModel, innerPadding, navigator)
    }

    // The event passed to the prompt comes from a second call, made after the null check.
    if (festivalDay.isNewEventAvailable() != null) {
        PromptToFetchNewEventDialog(
            navigator = navigator,
            viewModel = viewModel,
            festivalDay = festivalDay,
            newEvent = festivalDay.isNewEventAvailable()
        )
    }

    if (isShowStageConfigurationDialog.value) {
        // Settings are resolved through Koin only while the stage dialog is open.
        val settings = koinInject<Settings>()
        // Puts the year's stages in the order saved in the user's settings.
        val stageOrder = orderByUserSettings(festivalDay.yearData.stageList, settings, festivalDay.yearData)
        ReOrderableDialog(
            title = "Stage Order & Visibility",
            confirmButtonText = stringResource(Res.string.reorder_stages_save_button),
            orderedStages = stageOrder.map {
                // A stage starts as visible unless its key is in the hidden stage list. For
                // example, if that list contains stage "A", then "A" starts with visibility
                // switched off.
                StageVisibilityAndOrder(it, !festivalDay.hiddenStageList.contains(it.key))
            }.toMutableStateList(),
            openDialog = isShowStageConfigurationDialog,
            onReorderComplete = viewModel::reOrderStagesAndVisibility
        )
    }
}
