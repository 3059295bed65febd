/*
 * Builds home from HomeViewModel's festivalDay flow. A top bar shows the account name, a menu
 * button that opens the drawer and a button that asks for the stage dialog. Below it, a lazy list
 * gives each visible stage a header item keyed by the stage key, followed by that stage's
 * performances sorted by start time and keyed by their own keys. ShowActiveHomeDialogs draws the
 * dialogs over the list and receives the same view model, festival day and dialog flag, so it can
 * act on them.
 */
package ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import di.ContentSource
import home.ShowActiveHomeDialogs
import kotlinx.coroutines.launch
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import ui.elements.SpacerWidth
import ui.screens.ThemedScreen
import ui.screens.drawer.HomeDrawer
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * The festival's name and the loaded event's stages in the user's order, hidden ones left out, each
 * with its performances. isMultiPane keeps the drawer open after a ticket click, as a side pane would.
 */
@ExperimentalResourceApi
@Composable
fun HomeScreen(contentSource: ContentSource, navigatorKey: String, isMultiPane: Boolean) {
    // koinInject returns the instance the Koin module defines; the view model starts loading in
    // its own init.
    val viewModel = koinInject<HomeViewModel>()
    // Read as a plain value, so every new FestivalDay recomposes the screen; before the first load
    // it holds a blank account and an empty YearData.
    val festivalDay = viewModel.festivalDay.collectAsState().value
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    // Set by the Tune button and handed to ShowActiveHomeDialogs, which receives the state itself
    // rather than a copy of its value.
    val isShowStageConfigurationDialog = remember { mutableStateOf(false) }

    ThemedScreen(contentSource) {
        // drawerState.open() suspends while the drawer animates, so the menu button launches it in
        // the remembered scope.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(festivalDay.account.accountName) },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { scaffoldState.drawerState.open() } }) {
                            Icon(Icons.Filled.Menu, contentDescription = "Menu")
                        }
                    },
                    actions = {
                        IconButton(onClick = { isShowStageConfigurationDialog.value = true }) {
                            Icon(Icons.Filled.Tune, contentDescription = "Stage order and visibility")
                        }
                    },
                )
            },
            drawerContent = { HomeDrawer(scaffoldState, festivalDay, isMultiPane) },
        ) { innerPadding ->
            LazyColumn(Modifier.fillMaxSize().padding(innerPadding)) {
                // stageList already comes in the user's order from the view model, and this filter
                // only drops hidden keys; stages a, b, c with b hidden give headers for a, then c.
                festivalDay.yearData.stageList.filter { it.key !in festivalDay.hiddenStageList }.forEach { stage ->
                    item(key = stage.key) {
                        Row(Modifier.padding(defaultMargin), verticalAlignment = Alignment.CenterVertically) {
                            // The stage color string, such as "#FFB224", is parsed as RGB and
                            // turned into a Compose color for the 16 dp dot.
                            Box(Modifier.size(16.dp).background(RGB(stage.color).toComposeColor(), CircleShape))
                            SpacerWidth(halfDefaultMargin)
                            Text(stage.name, fontWeight = FontWeight.Bold, color = MaterialTheme.customColorsPalette.primaryTextColor)
                        }
                    }
                    // LazyColumn rejects duplicate keys, so performance keys must be unique and
                    // must not equal any stage key; a performance whose stageKey matches no
                    // visible stage is never shown.
                    items(festivalDay.yearData.performanceList.filter { it.stageKey == stage.key }.sortedBy { it.startTime }, key = { it.key }) {
                        // takeLast(5) keeps the clock part of a time such as "2026-07-10 21:15",
                        // so a row reads like "21:15–22:30  Velvet Tide".
                        Text(
                            "${it.startTime.takeLast(5)}–${it.endTime.takeLast(5)}  ${it.artistName}",
                            Modifier.padding(start = defaultMargin * 2, bottom = halfDefaultMargin),
                            color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        )
                    }
                }
            }
            // Placed after the list in the scaffold content, so its dialogs draw on top;
            // currentOrThrow throws if no Voyager navigator is present.
            ShowActiveHomeDialogs(
                LocalNavigator.currentOrThrow, viewModel, festivalDay, innerPadding, isShowStageConfigurationDialog
            )
        }
    }
}
