/*
 * Reads the account's public festival entry from the document store; a missing document or bad
 * JSON yields Failure.
 */
package data.publishedevents

import cloud.DocumentStore
import data.account.ResultOf
import data.account.resultOf
import data.account.storeJson
import data.publishedevents.models.PublishedEvent

class PublishedEventRepository(private val store: DocumentStore) {
    fun getPublishedEvent(accountId: String): ResultOf<PublishedEvent> = resultOf {
        storeJson.decodeFromString(store.get("publishedEvents", accountId)!!)
    }
}
