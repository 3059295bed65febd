/*
 * Moves account data between the document store, the SQLite cache and the screens. Reads and
 * writes return ResultOf, so a missing document, bad JSON or a failed write comes back as Failure
 * instead of throwing. getAccount instead streams the cached row and waits while there is none.
 */
package data.account

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import cloud.DocumentStore
import com.evdevio.database.AccountLocal
import com.evdevio.database.AccountQueries
import data.account.model.Account
import data.account.model.AccountNetwork
import data.account.model.YearData
import data.publishedevents.models.PublishedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Keys in stored documents that the models lack are skipped instead of failing the decode.
 */
val storeJson = Json { ignoreUnknownKeys = true }

/** The cached row back as an Account: the same Json decodes its lists, and null image URLs read as "". */
fun AccountLocal.toAccount() = Account(
    accountId, ownerId, accountName, storeJson.decodeFromString(eventList), storeUrl, websiteUrl,
    bannerImageUrl ?: "", iconImageUrl ?: "", supportEmail, storeJson.decodeFromString(socialList),
    isCommunityEvent == 1L, ticketUrl ?: "",
)

class AccountRepository(private val store: DocumentStore, private val accountQueries: AccountQueries) {

    /** Copies the account from the store to the local cache. */
    fun fetchAccount(accountId: String): ResultOf<Unit> = resultOf {
        // A missing document makes !! throw inside resultOf, which returns Failure and leaves the
        // cache as it was.
        val network = storeJson.decodeFromString<AccountNetwork>(store.get("accounts", accountId)!!)
        accountQueries.insertFullAccount(network.mapToDomain().mapToLocal())
    }

    /** The cached account, each time its row is written. */
    fun getAccount(accountId: String): Flow<Account> = accountQueries.select(accountId).asFlow()
        .mapToOneOrNull(Dispatchers.IO).filterNotNull().map { it.toAccount() }

    fun getYearData(eventId: String): ResultOf<YearData> = resultOf {
        storeJson.decodeFromString(store.get("yearData", eventId)!!)
    }

    // Writes the store first, then the cache, then the published entry; a failure stops the later
    // writes and is returned as Failure.
    fun editAccount(account: Account, publishedEvent: PublishedEvent?): ResultOf<Unit> = resultOf {
        store.set("accounts", account.accountId, storeJson.encodeToJsonElement(account.mapToFirestore()))
        accountQueries.insertFullAccount(account.mapToLocal())
        // A null publishedEvent leaves the public entry unchanged.
        publishedEvent?.let { store.set("publishedEvents", account.accountId, storeJson.encodeToJsonElement(it)) }
    }
}
