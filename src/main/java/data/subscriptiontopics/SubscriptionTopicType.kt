/*
 * Notification topic kinds, each paired with the text of its topic name.
 */
package data.subscriptiontopics

enum class SubscriptionTopicType(val topic: String) {
    Emergency("emergency"),
    General("general"),
    Marketing("marketing"),
    ScheduleChanges("schedule_changes"),
    Unknown("unknown"),
}
