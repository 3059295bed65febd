package data.publishedevents.models

import kotlinx.serialization.Serializable

/** The account's entry in the public list of festivals that users search. */
@Serializable
data class PublishedEvent(
    val accountId: String = "",
    val name: String = "",
    val searchName: String = "",
    val searchKeywords: List<String> = emptyList(),
    val imageUrl: String = "",
    val website: String = "",
    val socialLinks: List<String> = emptyList(),
)
