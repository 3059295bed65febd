/*
 * Models one event's stages and performances, and keeps the user's per-event stage order in
 * Settings under keys built from the eventId. orderByUserSettings reads that order as a
 * comma-separated list of stage keys.
 */
package data.account.model

import com.russhwolf.settings.Settings
import kotlinx.serialization.Serializable

/** color is a hex string such as "#E5484D". */
@Serializable
data class Stage(val key: String, val name: String, val color: String)

/** startTime and endTime are "yyyy-MM-dd HH:mm". */
@Serializable
data class Performance(
    val key: String,
    val artistName: String,
    val stageKey: String,
    val startTime: String,
    val endTime: String,
)

/** The schedule of one event of the account. */
@Serializable
data class YearData(
    val eventId: String = "",
    val stageList: List<Stage> = emptyList(),
    val performanceList: List<Performance> = emptyList(),
)

fun stageOrderKey(yearData: YearData) = "stageOrder_${yearData.eventId}"

fun hiddenStagesKey(yearData: YearData) = "hiddenStages_${yearData.eventId}"

/**
 * The stages in the order the user saved for this event; stages that the saved order does not name
 * keep their given order after the named ones.
 */
fun orderByUserSettings(stageList: List<Stage>, settings: Settings, yearData: YearData): List<Stage> {
    val savedOrder = settings.getString(stageOrderKey(yearData), "").split(",")
    // sortedBy is stable: a saved "b,a" with stages a, b, c gives b (0), a (1) and c (MAX_VALUE),
    // so c stays last.
    return stageList.sortedBy { stage -> savedOrder.indexOf(stage.key).let { if (it < 0) Int.MAX_VALUE else it } }
}
