/*
 * Builds a list filter popup whose view follows the configured filter type: PopSelectView for
 * single select, SearchPopup for multi select. Options are kept here and copied into the view as
 * TimeOption items. A user pick goes to the state listener as one FilterGroup under the config's
 * filterKey, then the popup closes.
 */
package filter.dropdown

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.PopupWindow

import com.melnoren.app.common_widget.popupwindow.ISelectOption
import com.melnoren.app.common_widget.popupwindow.PopSelectView

import app.image.DateUtils2

import filter.model.FilterGroup
import filter.model.FilterOption
import filter.model.FilterType

import popup.SearchPopup
import filter.model.TimeOption

/**
 * 文本的列表组成的 popupwindow
 */
class ListFilterPopup(context: Context) : FilterPopupBase(context) {

    private var options: List<FilterOption>? = null

    private var selectOption: ISelectOption? = null
    private var config: ListFilterConfig? = null

    override var filterConditions: List<FilterGroup>
        get() {
            // Always returns exactly one group holding the selected options, with an empty list
            // when none are selected.
            val selected = (options?.filter { it.selected }) ?: emptyList()
            return listOf(FilterGroup(config?.filterKey ?: "", selected))
        }
        set(value) {

            // Only the group whose key matches this popup's filterKey is used; groups for other
            // keys are ignored.
            val filterGroup = value.find { it.filterKey == config?.filterKey }
            val filterOptions = filterGroup?.filterOptions
            // A missing or empty group clears every option and the view; otherwise options a, b, c
            // with keys [b] leave only b selected.
            if (filterOptions.isNullOrEmpty()) {
                options?.forEach { it.selected = false }
                selectOption?.clearSelection()
            } else {
                // Options and the view are both matched by key.
                options?.forEach { option -> option.selected = filterOptions.any { it.key == option.key } }
                selectOption?.setSelection(filterOptions.map { it.key })
            }
        }

    private var showAllOption:Boolean = true
    override fun createPopupWindow(): PopupWindow {

        // With no config the type is null and this throws, so configListFilter must come before
        // the first read of popupWindow.
        return when (config?.filterType) {
            FilterType.SingleSelect -> {
                return createSelectPopup()
            }

            FilterType.MultiSelect -> {
                return createSearchPopup()
            }

            else -> throw IllegalStateException("not support type: ${config?.filterType}")
        }
    }

    fun createSearchPopup(): PopupWindow {
        val search = SearchPopup(context,config)
        selectOption = search
        refreshPopupData()
        // Sends every returned option, stamping selectedTime with the current time for selected
        // ones and 0 for the rest.
        search.setOnOptionsSelected {
            options -> filterStateChangeLinter?.setFilterData(mutableListOf(
                FilterGroup(config?.filterKey ?: "", options.map { option -> FilterOption(option.key,option.display, selectedTime = if (option.selected) DateUtils2.getCurrentTimeMillis() else 0L)} )
            ))
                search.dismiss()
            }
        search.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return search
    }

    fun createSelectPopup(): PopupWindow {
        val selectView = PopSelectView(context, config)
        this@ListFilterPopup.selectOption =  selectView
        refreshPopupData()
        // A null item is sent as an empty group, meaning nothing is selected.
        selectView.onItemSelected = {
            filterStateChangeLinter?.setFilterData(mutableListOf(
                FilterGroup(config?.filterKey ?: "",
                    if (it == null) emptyList() else  listOf(FilterOption(it.key,it.display, selectedTime = if (it.selected) DateUtils2.getCurrentTimeMillis() else 0L))
                )))

            selectView.dismiss()
        }
        selectView.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return selectView
    }

    fun configListFilter(listFilterConfig: ListFilterConfig) {
        config = listFilterConfig
    }

    fun getOptions():List<FilterOption> { return options ?: emptyList() }
    @JvmOverloads
    fun setData(filterOptions: List<FilterOption>, showAll:Boolean = false) {
        if (config == null) {
            throw IllegalStateException("setData之前请先调用configListFilter方法")
        }
        options = filterOptions
        showAllOption = showAll
        refreshPopupData()
    }

    /**
     * Does nothing until both options and the view exist; the popup factories call it again so
     * data set earlier reaches the view.
     */
    fun refreshPopupData() {
        options?.let { opts ->
            selectOption?.let { select ->
                select.setData(opts.map { TimeOption(it.key,it.display,it.selected,it.extra) }, showAllOption)
            }
        }
    }

}
