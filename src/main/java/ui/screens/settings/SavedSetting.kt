/*
 * Models a persisted setting as a closed hierarchy: every variant carries a key, label text,
 * secondary text and a disabled flag, and adds its own current value.
 */
package ui.screens.settings

/**
 * Being sealed, a when over a SavedSetting can cover every subclass without an else branch.
 */
sealed class SavedSetting(
    open val key: String,
    open val text: String,
    open val subText: String,
    open val isDisabled: Boolean
) {
    /**
     * Holds an Int value with a list of Int options; isDisabled defaults to false here and in
     * every other variant.
     */
    class IntSetting(
        override val key: String,
        val value: Int,
        val valueOptions: List<Int>,
        override val text: String,
        override val subText: String,
        override val isDisabled: Boolean = false
    ) : SavedSetting(key, text, subText, isDisabled)
    class StringSetting(
        override val key: String,
        val value: String,
        val valueOptions: List<String>,
        override val text: String,
        override val subText: String,
        override val isDisabled: Boolean = false
    ) : SavedSetting(key, text, subText, isDisabled)
    /**
     * Each option is a pair of strings, while value stays a single String.
     */
    class StringPairSetting(
        override val key: String,
        val value: String,
        val valueOptions: List<Pair<String,String>>,
        override val text: String,
        override val subText: String,
        override val isDisabled: Boolean = false
    ) : SavedSetting(key, text, subText, isDisabled)

    /**
     * The Boolean value comes with String options rather than Boolean ones.
     */
    class BooleanSetting(
        override val key: String,
        val value: Boolean,
        val valueOptions: List<String>,
        override val text: String,
        override val subText: String,
        override val isDisabled: Boolean = false
    ) : SavedSetting(key, text, subText, isDisabled)
    /**
     * Has no option list; besides the String value it carries a uri that may be null.
     */
    class UriSetting(
        override val key: String,
        val value: String,
        override val text: String,
        override val subText: String,
        val uri: String?,
        override val isDisabled: Boolean = false
    ) : SavedSetting(key, text, subText, isDisabled)
}
