/*
 * Holds the account's reference to one event in a domain form and a store form that map to each
 * other field by field. The store form's defaults let documents that lack a field still decode.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

/** An event of the account; startDate is an ISO date (yyyy-MM-dd), so it sorts as text. */
@Serializable
data class EventReference(
    val eventId: String,
    val name: String,
    val startDate: String,
) : FirestoreMapper<EventReferenceNetwork> {
    override fun mapToFirestore(vararg param: String) = EventReferenceNetwork(eventId, name, startDate)
}

@Serializable
data class EventReferenceNetwork(
    val eventId: String = "",
    val name: String = "",
    val startDate: String = "",
) : DomainMapper<EventReference> {
    override fun mapToDomain(vararg param: String) = EventReference(eventId, name, startDate)
}
