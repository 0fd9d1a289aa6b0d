/*
 * Settings for a list filter popup: group key, single or multi select, layout, items per row, and
 * item spacing.
 */
package filter.dropdown

import filter.model.FilterLayout
import filter.model.FilterType

data class ListFilterConfig @JvmOverloads constructor(
    val filterKey: String,
    val filterType: FilterType = FilterType.SingleSelect,
    var childViewType: FilterLayout = FilterLayout.NORMAL_GRID,
    /** 一排显示的条目数 */
    var spanCount: Int = 3,
    /** 条目距离上下的距离 */
    var paddingVertical:Float = 6F,
    /** 条目距离左右的距离 */
    var paddingHorizontal:Float = 20f,
    /** 条目距离右边的距离 */
    var marginRight:Float = 10f,
    /** 条目距离下面的距离 */
    var marginBottom:Float = 10f,

    var maxHeight:Float = 0F
)
