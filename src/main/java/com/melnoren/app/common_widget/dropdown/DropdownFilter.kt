/*
 * Builds a vertical filter bar with a row of tabs, each opening its own popup, an optional search
 * box, and a scrolling list of chips for the chosen options. All of these write into one shared
 * map from group key to chosen options. Each change to that map goes through refreshFilterList to
 * rebuild the chips and through onFilterSelectedCallback to report the selection. Most paths also
 * push a FilterGroup copy of the map back into every registered popup so the popups stay in step.
 * setFilterTab must be called before any popup can open, and setSearchFilterKey before searches
 * are stored under a key of their own.
 */
package com.melnoren.app.common_widget.dropdown

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.MaxHeightRecyclerView
import com.melnoren.app.common_widget.dropdown.filter.IFilterStateChangeLinter

import app.image.DateUtils2

import filter.dropdown.FilterPopupBase
import filter.model.FilterGroup
import filter.model.FilterLayout
import filter.model.FilterOption
import filter.model.FilterTab

import app.image2.DensityUtils

import kotlin.jvm.JvmOverloads

/**
 * 筛选控件
 */
class DropdownFilter @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // 搜索框
    private val searchEditText: EditText by lazy { findViewById(R.id.et_search)!! }

    // 筛选布局
    private val filterLayout: RelativeLayout by lazy { findViewById(R.id.rl_filter_layout)!! }

    // 清空筛选条件
    private val filterClearView: AppCompatTextView by lazy { findViewById(R.id.tvFilterClear)!! }

    // 筛选条件列表
    private val filterRecyclerView: MaxHeightRecyclerView by lazy { findViewById(R.id.rvFilter)!! }

    /**
     * Holds the flattened, time-sorted chip list that the chip click handler indexes into.
     */
    private val resultAdapter: FilterResultAdapter by lazy { FilterResultAdapter() }

    /**
     * When false, refreshFilterList only hides the chip area; selectedConditions still changes and
     * callbacks still fire.
     */
    private var showFilterCondition: Boolean = true

    /**
     * Receives a FilterSelection that wraps the live selectedConditions map itself, so later edits
     * show through any selection object kept from an earlier call.
     */
    var onFilterSelectedCallback: ((FilterSelection) -> Unit)? = null

    /**
     * Read only in initRecyclerView during init, so assigning it later does not replace the layout
     * manager already set.
     */
    private var layoutType = FilterLayout.LINEAR

    // 回写
    private val filterTabStates = mutableMapOf<String, FilterPopupBase>()
    /**
     * Group key that search text is stored under; set by setSearchFilterKey.
     */
    private var searchFilterKey = ""
    /**
     * Each key's list is replaced whole on every update, never merged; an empty list keeps the key
     * but adds no chips, and only the clear button removes keys.
     */
    private val selectedConditions = mutableMapOf<String, List<FilterOption>>()

    /**
     * The layout must be inflated before initRecyclerView and initListeners run, because the lazy
     * findViewById fields would otherwise resolve to null and throw on the non-null assertion.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.core_layout_drop_down_filter, this)
        initRecyclerView()
        initListeners()
    }

    /**
     * Replaces the option list of each given group and leaves other keys untouched; if two groups
     * share a key, the later one wins.
     */
    fun setFilterConditions(
        filterConditions: List<FilterGroup>, skipCallback: Boolean = false
    ) {
        filterConditions.forEach {
            selectedConditions[it.filterKey] = it.filterOptions
        }
        refreshFilterList()
        // 同步tab popup状态
        filterTabStates.values.forEach { it.filterConditions = selectedConditions.map { c -> FilterGroup(c.key, c.value) } }
        // skipCallback lets callers restore state without triggering a new query; the chip refresh
        // and popup sync still happen.
        if (!skipCallback) {
            onFilterSelectedCallback?.invoke(FilterSelection(selectedConditions))
        }
    }

    /**
     * Flattens all groups into chips and stamps each option's parentKey with its group key, which
     * is how chip removal finds the group. It then scrolls to the last, newest chip.
     */
    fun refreshFilterList() {
        if (!showFilterCondition) {
            filterLayout.visibility = GONE
            return
        }
        val list = mutableListOf<FilterOption>()
        selectedConditions.forEach { (key, options) ->
            options.forEach {
                it.parentKey = key
                list.add(it)
            }
        }
        // The sort is stable, so options with equal times keep the map's insertion order; times
        // 300, 100, 200 come out as 100, 200, 300, with the 300 chip last.
        if (list.size > 1) {
            list.sortWith { o1, o2 -> compareValues(o1.selectedTime, o2.selectedTime) }
        }
        if (list.size > 0) {
            filterLayout.visibility = VISIBLE
            resultAdapter.setNewData(list)
        } else {
            filterLayout.visibility = GONE
        }
        filterRecyclerView.scrollToPosition(list.size - 1)
    }

    /**
     * Reveals the search row, which is hidden until this is called.
     */
    fun setSearchFilterKey(searchFilterKey: String, hintText: String) {
        this.searchFilterKey = searchFilterKey
        findViewById<LinearLayout>(R.id.ll_search)!!.visibility = VISIBLE
        searchEditText.hint = hintText
    }

    /**
     * Each tab gets weight 1 inside llFilter, so all tabs share the row width equally.
     */
    private fun createFilterTabView(filterTab: FilterTab): View {
        val frameLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1f  // 设置权重
            )
            val padding = DensityUtils.dp2px(context, 15f)
            setPadding(0, padding, 0, padding)
        }

        val tvView = TextView(frameLayout.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }
        tvView.applyNormalStyle()
        tvView.text = filterTab.tabText
        frameLayout.addView(tvView)

        // A custom onClick replaces opening the popup, but the popup is still registered below, so
        // it keeps receiving state syncs.
        filterTab.onClick?.let {
            frameLayout.setOnClickListener(it)
        } ?: kotlin.run {
            frameLayout.setOnClickListener {
                // Popups are looked up by tab text, so two tabs with the same text both open
                // whichever popup was registered last.
                filterTabStates[filterTab.tabText]?.show(
                    findViewById<View>(R.id.dropdown_divider)!!,
                    filterTab
                )
            }
        }

        val tabKey = filterTab.tabText
        val popup = filterTab.filterMenu
        // The popup reports its open state to restyle the tab, and it reports confirmed choices to
        // merge into selectedConditions.
        popup.filterStateChangeLinter = object : IFilterStateChangeLinter {
            override fun filterStateChange(isOpen: Boolean) {
                if (isOpen) {
                    tvView.applyActiveStyle()
                } else {
                    tvView.applyNormalStyle()
                }
            }

            // This path fires the callback before refreshing chips and does not push the new state
            // to the other popups.
            override fun setFilterData(filterData: MutableList<FilterGroup>) {
                filterData.forEach {
                    selectedConditions[it.filterKey] = it.filterOptions
                }
                onFilterSelectedCallback?.invoke(FilterSelection(selectedConditions))
                refreshFilterList()
            }
        }
        filterTabStates[tabKey] = popup
        return frameLayout
    }

    private fun TextView.applyNormalStyle() {
        setTextColor(ContextCompat.getColor(context, R.color.color_484848))
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size or the arrow would draw with zero size.
        val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_down_arrow_black)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        setCompoundDrawables(null, null, drawable, null)
        compoundDrawablePadding = DensityUtils.dp2px(context, 8f)
    }

    private fun TextView.applyActiveStyle() {
        setTextColor(ContextCompat.getColor(context, R.color.color_377CFF))
        val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_up_arrow_red)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        setCompoundDrawables(null, null, drawable, null)
        compoundDrawablePadding = DensityUtils.dp2px(context, 8f)
    }

    /**
     * Wraps chips onto several rows, left-aligned, instead of a single scrolling row.
     */
    private fun setFlexLayoutManager() {
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }
        filterRecyclerView.layoutManager = layoutManager
    }

    private fun setLinearLayoutManager() {
        val layoutManager = LinearLayoutManager(context, HORIZONTAL, false).apply {
            // Keeps the single chip row anchored to its end, so the newest chip stays in view.
            stackFromEnd = true
        }
        filterRecyclerView.layoutManager = layoutManager
    }

    private fun initListeners() {
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(searchEditText)
                // Surrounding spaces are dropped, so "  abc " is stored as "abc" and a blank entry
                // counts as empty.
                val search = searchEditText.text.toString().trim()
                // The search is stored as a single option whose key and display are both the
                // trimmed text. An empty search leaves the group with no options.
                selectedConditions[searchFilterKey] =
                    if (search.isEmpty()) emptyList() else listOf(FilterOption(search, search))
                refreshFilterList()
                onFilterSelectedCallback?.invoke(FilterSelection(selectedConditions))
                true
            } else {
                false
            }
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    // INVISIBLE rather than GONE keeps the delete icon's space, so the search
                    // field width does not jump while typing.
                    findViewById<ImageView>(R.id.iv_delete_search)!!.visibility = INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_delete_search)!!.visibility = VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<ImageView>(R.id.iv_delete_search)!!.setOnClickListener {
            // This only empties the box; the stored search condition stays until the search action
            // or its chip is removed.
            searchEditText.setText(null)
        }
        // Clearing removes every key, reports the empty selection, and resets each popup to no
        // conditions.
        filterClearView.setOnClickListener {
            searchEditText.setText(null)
            selectedConditions.clear()
            refreshFilterList()
            onFilterSelectedCallback?.invoke(FilterSelection(selectedConditions))
            filterTabStates.forEach { (_, popup) ->
                popup.filterConditions = emptyList()
            }
        }
    }

    /**
     * Rebuilds all tabs from scratch, dropping previously registered popups, and then seeds
     * selectedConditions from each popup's initial conditions. This seeding fires the callback.
     */
    fun setFilterTab(menus: List<FilterTab>) {
        findViewById<LinearLayout>(R.id.llFilter)!!.removeAllViews()
        filterTabStates.clear()
        menus.forEach {
            val frameLayout = createFilterTabView(it)
            findViewById<LinearLayout>(R.id.llFilter)!!.addView(frameLayout)
        }
        val filterGroup = mutableListOf<FilterGroup>()
        menus.forEach {
            filterGroup.addAll(it.filterMenu.filterConditions)
        }
        setFilterConditions(filterGroup)
    }

    /**
     * 控制筛选Tab底部分割线的显示和隐藏
     *
     * @param isShowBottomLine 是否显示底部分割线，默认为false
     */
    fun setIsShowFilterBottomLine(isShowBottomLine: Boolean = false) {
        // INVISIBLE keeps the divider's layout space, which matters because the divider is the
        // anchor that popups are shown from.
        findViewById<View>(R.id.dropdown_divider)!!.visibility =
            if (isShowBottomLine) VISIBLE else INVISIBLE
    }

    /**
     * Re-runs refreshFilterList so the chip area is hidden or rebuilt at once.
     */
    fun setIsShowFilterCondition(isShowFilterCondition: Boolean = true) {
        showFilterCondition = isShowFilterCondition
        refreshFilterList()
    }

    private fun initRecyclerView() {
        resultAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.filter_result_root_layout) {
                // The position indexes the flattened, sorted list built by refreshFilterList.
                val removeOption = resultAdapter.data[position]
                val parentKey = removeOption.parentKey
                // Removing the search chip also empties the box, so the text and the stored
                // condition agree.
                if (parentKey == searchFilterKey) {
                    searchEditText.setText(null)
                }
                // Removal compares options with equality, so every option equal to the tapped one
                // is dropped; a missing group yields an empty list.
                val filterConditions =
                    selectedConditions[parentKey]?.filter { it != removeOption }
                        ?: mutableListOf()
                updateSelectedConditions(parentKey, filterConditions, removeOption)
                resultAdapter.notifyDataSetChanged()
            }
        }
        when (layoutType) {
            FilterLayout.FLEX_BOX -> setFlexLayoutManager()
            else -> setLinearLayoutManager()
        }
        filterRecyclerView.adapter = resultAdapter
    }

    /**
     * 更新筛选条件并同步到所有筛选标签页
     */
    private fun updateSelectedConditions(
        parentKey: String, filterOptions: List<FilterOption>, filterOption: FilterOption
    ) {
        // Removal cascades by option key. If a group holds brand, series and model options,
        // tapping series leaves only brand. Tapping brand, or the time option, empties the whole
        // group. Any other key removes just the tapped option.
        when (filterOption.key) {
            "key_series" -> {
                selectedConditions[parentKey] =
                    filterOptions.filter { it.key != "key_series" && it.key != "key_model" }
            }

            "key_model" -> {
                selectedConditions[parentKey] =
                    filterOptions.filter { it.key != "key_model" }
            }

            "key_brand" -> {
                selectedConditions[parentKey] = emptyList()
            }

            "key_time_selected" -> {
                selectedConditions[parentKey] = emptyList()
            }

            else -> {
                selectedConditions[parentKey] = filterOptions
            }
        }

        // Unlike the popup's own setFilterData path, this pushes the updated map to every popup.
        refreshFilterList()
        onFilterSelectedCallback?.invoke(FilterSelection(selectedConditions))
        val filterGroups = selectedConditions.map {
            FilterGroup(it.key, it.value)
        }
        // 同步所有tab popup的状态
        filterTabStates.forEach { (_, popup) ->
            popup.filterConditions = filterGroups
        }
    }

    /**
     * 添加筛选条件
     */
    @JvmOverloads
    fun addFilterOptionNotify(
        filterKey: String, filterOption: FilterOption, skipCallback: Boolean = false
    ) {
        // Only selected options get a fresh time, which sorts them to the end as the newest chip;
        // an unselected option keeps its old time.
        if (filterOption.selected) {
            filterOption.selectedTime = DateUtils2.getCurrentTimeMillis().toLong()
        }
        // The group is replaced by this one option, so any earlier options under the same key are
        // discarded.
        setFilterConditions(
            listOf(FilterGroup(filterKey, listOf(filterOption))), skipCallback
        )
    }

    /**
     * 筛选结果Item适配器
     */
    class FilterResultAdapter :
        BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.global_filter_result_item) {
        override fun convert(helper: BaseViewHolder, item: FilterOption) {
            // Time-range options show their own formatted text rather than the display name.
            if (item.key == "key_time_selected") {
                helper.setText(R.id.filter_result_tv, item.timeDisplay)
            } else {
                helper.setText(R.id.filter_result_tv, item.display)
            }
            // Registers the root for child clicks, which the handler in initRecyclerView listens
            // for.
            helper.addOnClickListener(R.id.filter_result_root_layout)
        }
    }

    @JvmOverloads
    fun addFilterOption(filterKey: String, filterOption: FilterOption) {
        // Same as addFilterOptionNotify, but always fires the callback.
        addFilterOptionNotify(filterKey, filterOption)
    }

    /**
     * 获取当前筛选条件
     */
    class FilterSelection(
        val conditions: Map<String, List<FilterOption>>
    ) {
        /**
         * 获取指定key的option列表
         */
        @JvmOverloads
        fun getOptions(filterKey: String): List<FilterOption>? {
            // A missing key gives an empty list here, whereas the join methods return null for a
            // missing key and an empty string for an empty group.
            return conditions[filterKey] ?: emptyList()
        }

        /**
         * 获取指定key的options的key，用自定义的分隔符分隔
         * key   1,2,3
         */
        @JvmOverloads
        fun joinKeysWithSeparator(filterKey: String, separator: String): String? {
            // Options with keys 1, 2 and 3 joined with "|" give "1|2|3".
            return conditions[filterKey]?.joinToString(separator) { it.key }
        }

        /**
         * 获取指定key的options的Name，用自定义的分隔符分隔
         * key   红米k50,华为mate60 pro,碎屏险
         */
        @JvmOverloads
        fun joinNamesWithSeparator(filterKey: String, separator: String): String? {
            // Joins display names, so a group shown as 红米k50 and 碎屏险 gives "红米k50,碎屏险" with a
            // comma.
            return conditions[filterKey]?.joinToString(separator) { it.display }
        }

        /**
         * 获取指定key的options的key，使用逗号分隔
         * key   1,2,3
         */
        @JvmOverloads
        fun joinKeys(filterKey: String): String? {
            // Comma is the separator expected by the comment's example format.
            return joinKeysWithSeparator(filterKey, ",")
        }

        /**
         * 获取指定key的options的Name，使用逗号分隔
         * key   红米k50,华为mate60 pro,碎屏险
         */
        @JvmOverloads
        fun joinNames(filterKey: String): String? {
            return joinNamesWithSeparator(filterKey, ",")
        }
    }
}
