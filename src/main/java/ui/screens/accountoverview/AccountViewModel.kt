/*
 * Holds the account editor's error message and starts saves in a coroutine scope on the main UI
 * dispatcher.
 */
package ui.screens.accountoverview

import cloud.ImageUploader
import data.account.AccountRepository
import data.account.model.Account
import data.publishedevents.PublishedEventRepository
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource

enum class ProcessingState { Processing, NotProcessing }

data class SnackbarMessage(val message: StringResource, val errorCode: String? = null)

/** The code shown beside an upload error: the kind of failure. */
fun Throwable.getImageUploadErrorCode(): String = this::class.simpleName ?: "Unknown"

class AccountViewModel(
    val accountRepo: AccountRepository,
    val publishedEventRepository: PublishedEventRepository,
    val imageUploader: ImageUploader,
) {
    val logger = Napier
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the saves after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Internal and mutable so AccountSaveableScaffold can clear a message once shown; screens read
     * the read-only view.
     */
    internal val _errorMessageStateFlow = MutableStateFlow<SnackbarMessage?>(null)
    val errorMessageStateFlow = _errorMessageStateFlow.asStateFlow()

    /**
     * Replaces any message that has not been shown yet.
     */
    fun showError(message: StringResource) {
        _errorMessageStateFlow.value = SnackbarMessage(message)
    }

    fun saveAccount(
        account: Account,
        accountData: FestivalAccountEditableData,
        onProcessing: (ProcessingState) -> Unit,
        onComplete: (Account) -> Unit,
    ) {
        // Returns at once; the processing state and the saved account reach the caller only
        // through the callbacks.
        scope.launch { saveAccountDetailsAndNotify({ onProcessing(it) }, account, accountData, { onComplete(it) }) }
    }
}
