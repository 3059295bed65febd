/*
 * Lists three clickable drawer entries. Tickets runs a ticket click in a coroutine, passing the
 * scaffold state, the analytics logger, the festival day and the keep-open flag. The other two
 * entries push their screens onto the navigator read from hackyNavigatorForHome.
 */
package ui.screens.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import common.analytics.AnalyticsLogger
import kotlinx.coroutines.launch
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.accountoverview.account.EditAccountVoyagerScreen
import ui.screens.home.hackyNavigatorForHome
import ui.screens.settings.SettingsScreen
import ui.theme.defaultMargin

/** Home's drawer: tickets, settings and edit account; the screens open on the navigator above home. */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun HomeDrawer(scaffoldState: ScaffoldState, festivalDay: FestivalDay, isKeepDrawerOpen: Boolean) {
    val analyticsLogger = koinInject<AnalyticsLogger>()
    // !! requires a provider of hackyNavigatorForHome above the drawer; its default is null, and
    // the read would throw without one.
    val navigator = hackyNavigatorForHome.current!!
    val scope = rememberCoroutineScope()
    Column {
        DrawerItem("Tickets") {
            // Runs in the remembered scope, so it stops if the drawer leaves the composition.
            scope.launch { TicketButtonClick(scaffoldState, analyticsLogger, festivalDay, isKeepDrawerOpen).onClick() }
        }
        DrawerItem("Settings") { navigator.push(SettingsScreen()) }
        DrawerItem("Edit account") { navigator.push(EditAccountVoyagerScreen()) }
    }
}

/**
 * clickable comes before padding, so the margin around the text also responds to taps across the
 * full width.
 */
@Composable
private fun DrawerItem(text: String, onClick: () -> Unit) {
    Text(
        text,
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(defaultMargin),
        color = MaterialTheme.customColorsPalette.primaryTextColor,
    )
}
