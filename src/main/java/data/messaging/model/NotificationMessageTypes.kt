/*
 * Links each notification category to two display strings and a subscription topic, and converts a
 * topic back into a category. The converter that takes the topic enum returns null for the Unknown
 * topic. The converter that takes a raw topic string never returns null.
 */
package data.messaging.model

import data.subscriptiontopics.SubscriptionTopicType
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.message_type_emergency
import myapplication.shared.generated.resources.message_type_general
import myapplication.shared.generated.resources.message_type_marketing
import myapplication.shared.generated.resources.message_type_schedule_changes
import myapplication.shared.generated.resources.account_info_emergency_notifications_switch_text
import myapplication.shared.generated.resources.account_info_general_notifications_switch_text
import myapplication.shared.generated.resources.account_info_marketing_notifications_switch_text
import myapplication.shared.generated.resources.account_info_schedule_notifications_switch_text
import org.jetbrains.compose.resources.StringResource

/**
 * Each category holds a message-type label resource, the label resource for its account-settings
 * switch, and the subscription topic it corresponds to.
 */
sealed class NotificationMessageTypes(val title: StringResource, val userFacingTitle: StringResource, val topicType: SubscriptionTopicType) {
    /**
     * The General, ScheduleChange, Emergency and Marketing objects are the only categories, so a
     * `when` over this sealed class can cover every case without an else branch.
     */
    data object General: NotificationMessageTypes(Res.string.message_type_general, Res.string.account_info_general_notifications_switch_text, SubscriptionTopicType.General)
    data object ScheduleChange: NotificationMessageTypes(Res.string.message_type_schedule_changes, Res.string.account_info_schedule_notifications_switch_text, SubscriptionTopicType.ScheduleChanges)
    data object Emergency: NotificationMessageTypes(Res.string.message_type_emergency, Res.string.account_info_emergency_notifications_switch_text, SubscriptionTopicType.Emergency)
    data object Marketing: NotificationMessageTypes(Res.string.message_type_marketing, Res.string.account_info_marketing_notifications_switch_text, SubscriptionTopicType.Marketing)

    companion object {
        /**
         * The result type is nullable because the Unknown topic maps to null, so callers must
         * handle that case. The `when` has no else branch, so a new topic value must be given its
         * own branch here.
         */
        fun from(topic: SubscriptionTopicType) = when (topic) {
            SubscriptionTopicType.Emergency -> Emergency
            SubscriptionTopicType.General -> General
            SubscriptionTopicType.Marketing -> Marketing
            SubscriptionTopicType.ScheduleChanges -> ScheduleChange
            SubscriptionTopicType.Unknown -> null
        }

        // Unknown or unrecognised topics fall back to General
        fun from(topic: String) = when (topic) {
            // Each branch compares the string exactly with a topic's `topic` value. Any string
            // that differs, including one that only differs in letter case, falls through to the
            // later branches.
            SubscriptionTopicType.Emergency.topic -> Emergency
            SubscriptionTopicType.General.topic -> General
            SubscriptionTopicType.Marketing.topic -> Marketing
            SubscriptionTopicType.ScheduleChanges.topic -> ScheduleChange
            SubscriptionTopicType.Unknown.topic -> General
            else -> General
        }
    }
}
