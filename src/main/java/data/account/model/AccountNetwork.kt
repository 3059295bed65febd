/*
 * Holds an account as decoded by kotlinx.serialization, where every field has a default so absent
 * keys decode to empty values, and converts it to the domain Account.
 */
package data.account.model

import data.DomainMapper
import extensions.mapListToDomain
import kotlinx.serialization.Serializable

@Serializable
data class AccountNetwork (
    val accountId: String = "",
    val ownerId: String = "",
    val accountName: String = "",
    val eventList: List<EventReferenceNetwork> = listOf(),
    val storeUrl: String = "",
    val websiteUrl: String = "",
    val bannerImageUrl: String = "",
    val iconImageUrl: String = "",
    val supportEmail: String = "",
    val socialList: List<String> = listOf(),
    val isCommunityEvent: Boolean = false,
    val ticketUrl: String = ""
) : DomainMapper<Account> {

    /**
     * The vararg param is unused, and the fields are passed by position, so they must follow
     * Account's constructor order, since swapped String fields would still compile.
     */
    override fun mapToDomain(vararg param: String): Account {
        // The events are mapped to domain form, then ordered with the latest startDate first.
        return Account(
            accountId,
            ownerId,
            accountName,
            eventList.mapListToDomain().sortedByDescending { it.startDate },
            storeUrl,
            websiteUrl,
            bannerImageUrl,
            iconImageUrl,
            supportEmail,
            socialList,
            isCommunityEvent,
            ticketUrl
        )
    }
}
