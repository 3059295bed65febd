/*
 * Shows one switch per notification message type, with a back arrow that pops the Voyager
 * navigator. The message types come from those subscription topic types that
 * NotificationMessageTypes maps. Their stored values are copied once into a state list. Flipping a
 * switch updates that list for the UI and writes the boolean to Settings at once.
 */
package ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.russhwolf.settings.Settings
import com.russhwolf.settings.set
import data.messaging.model.NotificationMessageTypes
import data.subscriptiontopics.SubscriptionTopicType
import models.customColorsPalette
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.theme.defaultMargin

/** The settings: a switch per notification message type, kept in Settings under its topic. */
@Composable
fun ListScreen() {
    val settings = koinInject<Settings>()
    val navigator = LocalNavigator.currentOrThrow
    // Topic types for which NotificationMessageTypes.from returns null get no row.
    val messageTypes = SubscriptionTopicType.entries.mapNotNull { NotificationMessageTypes.from(it) }
    // A missing setting counts as true, so every type starts switched on; remember has no key, so
    // later outside changes to Settings are not read again.
    val values = remember { messageTypes.map { settings.getBoolean(it.topicType.topic, true) }.toMutableStateList() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = { navigator.pop() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
            )
        },
    ) {
        Column {
            // values was built by mapping messageTypes, so a row's index addresses its own switch
            // state.
            messageTypes.forEachIndexed { index, type ->
                val setting = SavedSetting.BooleanSetting(
                    key = type.topicType.topic,
                    value = values[index],
                    valueOptions = emptyList(),
                    text = stringResource(type.userFacingTitle),
                    subText = "",
                )
                // The state list is written too, because each row shows the value from values, not
                // from Settings.
                BooleanSettingRow(setting) {
                    values[index] = it
                    settings[setting.key] = it
                }
            }
        }
    }
}

@Composable
private fun BooleanSettingRow(setting: SavedSetting.BooleanSetting, onChanged: (Boolean) -> Unit) {
    // weight(1f) gives the text the remaining width and pushes the switch to the end.
    Row(Modifier.padding(defaultMargin), verticalAlignment = Alignment.CenterVertically) {
        Text(setting.text, Modifier.weight(1f), color = MaterialTheme.customColorsPalette.primaryTextColor)
        Switch(checked = setting.value, onCheckedChange = onChanged, enabled = !setting.isDisabled)
    }
}
