/*
 * Declares two callbacks: one takes a selection flag, the other a mutable list of filter groups.
 */
package com.melnoren.app.common_widget.dropdown.filter

import filter.model.FilterGroup

interface IFilterStateChangeLinter {
    fun filterStateChange(select:Boolean)
    fun setFilterData(filter:MutableList<FilterGroup>)
}
