/*
 * Holds one account's data and converts it to two other shapes. The network form copies each field
 * and maps every event reference in turn. The local row turns both lists into JSON text and the
 * community flag into a number. A companion builder gives a placeholder account.
 */
package data.account.model

import com.evdevio.database.AccountLocal
import data.LocalMapper
import di.JavaSerializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class Account(
    val accountId: String,
    val ownerId: String,
    val accountName: String,
    val eventList: List<EventReference>,
    val storeUrl: String = "",
    val websiteUrl: String = "",
    val bannerImageUrl: String,
    val iconImageUrl: String,
    val supportEmail: String,
    val socialList: List<String> = emptyList(),
    val isCommunityEvent: Boolean,
    val ticketUrl: String = ""
) : JavaSerializable, FirestoreMapper<AccountNetwork>, LocalMapper<AccountLocal> {
    /**
     * The vararg param is ignored, and fields are passed by position, so their order must match
     * the AccountNetwork constructor.
     */
    override fun mapToFirestore(vararg param: String): AccountNetwork = AccountNetwork(
        accountId,
        ownerId,
        accountName,
        eventList.map { it.mapToFirestore() },
        storeUrl, websiteUrl, bannerImageUrl, iconImageUrl, supportEmail, socialList,
        isCommunityEvent, ticketUrl
    )

    override fun mapToLocal(vararg param: String): AccountLocal {
        val eventListListString = Json.encodeToString(eventList)
        // This local name shadows the property, hence the this. prefix; an empty list encodes as
        // "[]".
        val socialList = Json.encodeToString(this.socialList)
        // The fifth argument is always an empty string, and the flag is stored as 1L for true or
        // 0L for false.
        return AccountLocal(
            accountId,
            ownerId,
            accountName,
            eventListListString,
            "",
            storeUrl,
            websiteUrl,
            bannerImageUrl,
            iconImageUrl,
            supportEmail,
            socialList,
            if (isCommunityEvent) 1L else 0L,
            ticketUrl
        )
    }

    companion object {
        /**
         * websiteUrl and ticketUrl keep their default values here.
         */
        fun createBlank(): Account {
            return Account(
                accountId = "",
                ownerId = "",
                accountName = "Loading...",
                eventList = emptyList(),
                storeUrl = "",
                bannerImageUrl = "",
                iconImageUrl = "",
                supportEmail = "",
                socialList = emptyList(),
                isCommunityEvent = false,
                )
        }
    }
}
