/*
 * Holds one filter choice whose selection, parent links, picked time and time label can change in
 * place.
 */
package filter.model

import java.io.Serializable

/**
 * With JvmOverloads, Java callers may omit trailing defaulted fields.
 */
data class FilterOption @JvmOverloads constructor(
    val key: String,
    val display: String,
    var selected: Boolean = false,
    val extra: String = "",
    var parentKey: String = "",
    var selectedTime: Long = 0,
    var parentFilterTitle: String = "",
    var timeDisplay: String = "",
) : Serializable
