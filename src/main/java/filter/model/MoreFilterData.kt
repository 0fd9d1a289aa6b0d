/*
 * Holds one filter group's state (key, options, select mode, time range and layout), marked
 * Serializable so an instance can be written out whole.
 */
package filter.model

import java.io.Serializable

data class MoreFilterData @JvmOverloads constructor(
    var filterKey: String,

    // Filter header title
    val filterTitle: String = "",

    var filterData: MutableList<FilterOption>,

    var addAllFilter: Boolean = true,
    var allFilterSelected:Boolean =  false,
    var showSubTitle: Boolean = true,
    val filterType: FilterType = FilterType.SingleSelect,
    var filterConfig: TimeRange = TimeRange(),
    var inputOption: FilterOption? = null,
    var childViewType: FilterLayout? = FilterLayout.NORMAL_GRID

): Serializable
