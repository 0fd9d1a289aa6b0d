package filter.model

/**
 * One option of a list or time popup: its key, the text shown, and whether it is picked.
 */
data class TimeOption @JvmOverloads constructor(
    val key: String,
    val display: String,
    var selected: Boolean = false,
    val extra: String = "",
    var selectedTime: Long = 0,
)
