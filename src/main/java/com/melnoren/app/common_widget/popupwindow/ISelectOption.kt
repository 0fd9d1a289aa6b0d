/*
 * Contract for views that load time options and set or clear their selection.
 */
package com.melnoren.app.common_widget.popupwindow

import filter.model.TimeOption

interface ISelectOption {
    fun setData(options: List<TimeOption>, needAll: Boolean = true)
    fun setSelection(keys: List<String>)
    fun clearSelection()
}
