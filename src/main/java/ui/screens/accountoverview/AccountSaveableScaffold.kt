/*
 * Frames the account editor in a Scaffold and turns AccountViewModel errors into snackbars. The
 * error flow is the handoff: the view model sets a message, and this composable shows it once and
 * then clears the flow so recomposition does not show it again. The save button and the progress
 * indicator share the same slot, driven by the processingState that the caller passes in.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.theme.halfDefaultMargin

/**
 * The editor's frame: title, exit (single pane only), save while the data is valid, progress while
 * processing, and the view model's error in the snackbar. This program has no bottom navigation.
 */
@Composable
fun AccountSaveableScaffold(
    isMultiPane: Boolean,
    processingState: ProcessingState,
    scaffoldState: ScaffoldState,
    accountScreenData: DataValidityCheck,
    title: String,
    withBottomNavig: Boolean,
    onSaveClicked: () -> Unit,
    onExitClicked: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // AccountViewModel is a Koin single, so this is the same instance that the editor's screens
    // use.
    val viewModel = koinInject<AccountViewModel>()
    val errorMessage by viewModel.errorMessageStateFlow.collectAsState()
    // A code, when present, is appended in parentheses: an error code of IOException gives the
    // message followed by " (IOException)".
    errorMessage?.let { error ->
        val text = stringResource(error.message) + error.errorCode?.let { " ($it)" }.orEmpty()
        // Keyed on the message, so a new one restarts the effect; showSnackbar suspends until the
        // snackbar closes, and only then is the flow cleared.
        LaunchedEffect(error) {
            scaffoldState.snackbarHostState.showSnackbar(text)
            viewModel._errorMessageStateFlow.value = null
        }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = if (isMultiPane) null else {
                    { IconButton(onClick = onExitClicked) { Icon(Icons.Filled.Close, "Exit") } }
                },
                actions = {
                    if (processingState == ProcessingState.Processing) {
                        CircularProgressIndicator(Modifier.padding(halfDefaultMargin).size(24.dp), MaterialTheme.colors.onPrimary)
                    } else {
                        IconButton(onClick = onSaveClicked, enabled = accountScreenData.isSaveValid()) {
                            Icon(Icons.Filled.Check, "Save")
                        }
                    }
                },
            )
        },
        content = content,
    )
}
