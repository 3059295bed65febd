/*
 * Gives the app typed access to its strings: each Res.string property builds a StringResource that
 * points at one record line of a bundled .cvr file. The first access of any property reads the
 * whole file from the classpath and indexes every record's byte position by key. After that, each
 * property builds its StringResource once and reuses it.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Written by hand in place of what the Compose Gradle plugin generates. The build turns
 * src/main/composeResources/values/strings.xml into the .cvr file read here (tools/strings2cvr.py).
 */
internal object Res {
    /**
     * An empty holder that the extension properties below are declared on.
     */
    object string
}

private const val STRINGS_CVR =
    "composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr"

/** key -> (byte offset, byte size) of its record line. */
private val stringIndex: Map<String, Pair<Long, Long>> by lazy {
    // The whole file is read once, and its bytes are decoded as UTF-8 text.
    val text = Res::class.java.classLoader.getResourceAsStream(STRINGS_CVR)!!.use { it.readBytes() }.decodeToString()
    buildMap {
        var offset = 0L
        for (line in text.split('\n')) {
            // Sizes count UTF-8 bytes, not characters, because the offsets are byte positions;
            // counting characters would shift every record after any non-ASCII text.
            val size = line.encodeToByteArray().size.toLong()
            // The line at offset 0 and empty lines are not indexed; a record's key is its second
            // '|' field.
            if (offset > 0 && line.isNotEmpty()) put(line.split('|')[1], offset to size)
            // The 1 counts the '\n' that split removed: a first line of 10 bytes puts the second
            // line at offset 11.
            offset += size + 1
        }
    }
}

/**
 * Returns a Lazy, so each property below builds its StringResource on first read; getValue throws
 * NoSuchElementException there for a key that is missing from the index.
 */
private fun string(key: String) = lazy {
    val (offset, size) = stringIndex.getValue(key)
    // The id is "string:" plus the key, with one item that has no qualifiers and points at the
    // record's byte range in the file.
    StringResource("string:$key", key, setOf(ResourceItem(setOf(), STRINGS_CVR, offset, size)))
}

/**
 * Each property's name matches its key, which must appear in the .cvr file.
 */
internal val Res.string.account_banner_image_header: StringResource by string("account_banner_image_header")
internal val Res.string.account_edit_details: StringResource by string("account_edit_details")
internal val Res.string.account_icon_image_header: StringResource by string("account_icon_image_header")
internal val Res.string.account_info_emergency_notifications_switch_text: StringResource by string("account_info_emergency_notifications_switch_text")
internal val Res.string.account_info_general_notifications_switch_text: StringResource by string("account_info_general_notifications_switch_text")
internal val Res.string.account_info_marketing_notifications_switch_text: StringResource by string("account_info_marketing_notifications_switch_text")
internal val Res.string.account_info_schedule_notifications_switch_text: StringResource by string("account_info_schedule_notifications_switch_text")
internal val Res.string.account_social_header: StringResource by string("account_social_header")
internal val Res.string.edit_account_all_events_disclaimer: StringResource by string("edit_account_all_events_disclaimer")
internal val Res.string.edit_image_name_banner: StringResource by string("edit_image_name_banner")
internal val Res.string.edit_image_name_icon: StringResource by string("edit_image_name_icon")
internal val Res.string.editing_delete_image: StringResource by string("editing_delete_image")
internal val Res.string.editing_pick_image_empty: StringResource by string("editing_pick_image_empty")
internal val Res.string.editing_pick_image_not_empty: StringResource by string("editing_pick_image_not_empty")
internal val Res.string.error_generic_message: StringResource by string("error_generic_message")
internal val Res.string.error_uploading_image_message: StringResource by string("error_uploading_image_message")
internal val Res.string.event_name: StringResource by string("event_name")
internal val Res.string.event_store: StringResource by string("event_store")
internal val Res.string.event_store_optional: StringResource by string("event_store_optional")
internal val Res.string.event_ticket_link: StringResource by string("event_ticket_link")
internal val Res.string.event_ticket_link_optional: StringResource by string("event_ticket_link_optional")
internal val Res.string.event_website: StringResource by string("event_website")
internal val Res.string.event_website_optional: StringResource by string("event_website_optional")
internal val Res.string.message_type_emergency: StringResource by string("message_type_emergency")
internal val Res.string.message_type_general: StringResource by string("message_type_general")
internal val Res.string.message_type_marketing: StringResource by string("message_type_marketing")
internal val Res.string.message_type_schedule_changes: StringResource by string("message_type_schedule_changes")
internal val Res.string.reorder_stages_save_button: StringResource by string("reorder_stages_save_button")
