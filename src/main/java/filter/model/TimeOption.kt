package filter.model

/**
 * Both times are stored as the given strings, unparsed and with no start-before-end check.
 */
data class TimeOption @JvmOverloads constructor(
    val startTimeValue: String,
    val endTimeValue: String,
)
