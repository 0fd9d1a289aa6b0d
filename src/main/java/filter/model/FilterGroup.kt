/*
 * Pairs a filter key with the list of options offered under it.
 */
package filter.model

class FilterGroup(val filterKey: String, val filterOptions: List<FilterOption>)
