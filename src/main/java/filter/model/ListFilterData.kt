/*
 * Carries a filter key, its options, and an add-all flag that defaults to true.
 */
package filter.model

data class ListFilterData @JvmOverloads constructor(
    val filterKey: String,
    val filterData: List<FilterOption>,
    val addAllFilter: Boolean = true
)
