/*
 * Shows a full-screen popup that lists several filter sections and gathers the user's choices into
 * one FilterGroup per section. Both adapters and the result-building code share the same
 * MoreFilterData list, which is edited in place: prepareFilters can insert an option keyed "all"
 * and a synthetic "key_time_selected" time-range option, and option flags are toggled directly. A
 * key list and an option list are kept in step: tapping a key scrolls the option list, and
 * scrolling the option list moves the key highlight. Confirm builds the groups and passes them to
 * onResult, first checking any time range. Showing the popup switches between a side-by-side and a
 * stacked layout based on the config height.
 */
package com.melnoren.app.common_widget.dropdown.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.MaxHeightRecyclerView
import com.melnoren.app.common_widget.dropdown.AdvertiseLinearLayoutManager
import com.melnoren.app.common_widget.dropdown.more_filter_views.FlexBoxSelectView
import com.melnoren.app.common_widget.dropdown.more_filter_views.LinearListSelectView
import com.melnoren.app.common_widget.dropdown.more_filter_views.StaggeredGridSelectView
import com.melnoren.app.common_widget.dropdown.more_filter_views.TimeLabelSelectView
import com.melnoren.app.common_widget.dropdown.more_filter_views.VehicleLabelSelectView
import filter.dropdown.GridConfig
import filter.model.FilterGroup
import filter.model.FilterLayout
import filter.model.FilterOption
import filter.model.MoreFilterData
import popup.BasePopWindow
import toast.ToastUtil
import app.image.DateUtils2
import app.image2.DensityUtils
import app.image.NumberUtils

class PopMoreSelectView(
    context: FragmentActivity,
    private var config: GridConfig? = null
) : BasePopWindow() {

    /**
     * Every lazy view here reads contentView, so none may be touched before init assigns it.
     */
    private val listLayout: LinearLayout by lazy { contentView.findViewById(R.id.filter_list_layout)!! }


    private val keyRecyclerView: MaxHeightRecyclerView by lazy {
        contentView.findViewById(R.id.rvFilterKey)!!
    }
    private val optionRecyclerView: MaxHeightRecyclerView by lazy {
        contentView.findViewById(R.id.rvFilterOption)!!
    }
    private val resetView: TextView by lazy { contentView.findViewById(R.id.tv_reset)!! }
    private val confirmView: TextView by lazy { contentView.findViewById(R.id.tv_confirm)!! }
    private val placeholderView: View by lazy { contentView.findViewById(R.id.placeholder_view)!! }

    /**
     * Stays null until setFilters runs; every reader falls back to an empty list, so confirm
     * before then yields an empty result.
     */
    private var filters: List<MoreFilterData>? = null
    private val keyAdapter = FilterKeyAdapter()

    private var activity:FragmentActivity

    private val optionAdapter = FilterOptionAdapter(context, config)

    /**
     * Receives one group per filter in filter order; a group can have an empty option list when
     * nothing in that filter is selected.
     */
    var onResult: ((query: List<FilterGroup>) -> Unit)? = null

    init {
        activity = context
        setFocusable(true)
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Must run before the adapter and listener setup below, because those steps touch the lazy
        // views that look themselves up in contentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.core_pop_more_select_view_test, null)
        keyRecyclerView.layoutManager = LinearLayoutManager(context)
        keyRecyclerView.adapter = keyAdapter
        optionRecyclerView.layoutManager = AdvertiseLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        optionRecyclerView.adapter = optionAdapter
        bindListeners()
    }

    /**
     * A filter with no matching group in filterConditions has every option deselected, because the
     * null result of find fails the any check. inputOption is left unchanged.
     */
    fun resetSelection(filterConditions: MutableList<FilterGroup>) {
        filters?.forEach { filter ->
            val selectedOptions = filterConditions.find { it.filterKey == filter.filterKey }?.filterOptions
            filter.filterData.forEach { option ->
                if (selectedOptions?.any { it.key == option.key } != true) {
                    option.selected = false
                }
            }
            // For this layout, unselected options are also removed from the shared list, not just
            // cleared.
            if (filter.childViewType == FilterLayout.VEHICLE_FILTER_LABEL) {
                val filter1 = filter.filterData.filter { it.selected }
                filter.filterData = filter1.toMutableList()
            }
        }
        optionAdapter.notifyDataSetChanged()
    }


    /**
     * Same shape as the confirm handler's result but without its time check. Here time options are
     * kept when their display contains "~", and in other filters the option keyed "all" is not
     * excluded.
     */
    fun collectFilterConditions(): List<FilterGroup> {
        return (filters ?: emptyList()).map { filter ->
            if(filter.inputOption != null && filter.inputOption?.selected == true){
                FilterGroup(filterKey = filter.filterKey, filterOptions = listOf(filter.inputOption as FilterOption))
            }else if(FilterLayout.TIME == filter.childViewType){
                //满足时间选择控件
                FilterGroup(filterKey = filter.filterKey, filterOptions = filter.filterData.asSequence()
                    .filter { option -> option.selected && option.display.contains("~")}
                    .toList())
            }else{
                //其余情况 正常解析
                FilterGroup(filterKey = filter.filterKey, filterOptions = filter.filterData.asSequence()
                    .filter { it.selected }
                    .toList())
            }

        }
    }


    fun updateLayoutForConfig() {
        // A null config or a height of 0 both pick the side-by-side layout.
        if ((config?.getHeightDp() ?: 0f) == 0f) {
            // --- 当没有高度配置时，切换到左右分栏模式 ---

            // 1. 先隐藏独占空间的“占位”容器
            placeholderView.visibility = View.GONE

            // 2. 将主列表容器（左右分栏）拉伸到填满剩余空间
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, // 高度设为0，靠权重来定义
                1.0f // 授予权重，让它填满剩余的空间
            )
            listLayout.layoutParams = params

            // 3. 显示左侧的Key列表
            keyRecyclerView.visibility = View.VISIBLE

            // 4. 取消高度限制，让列表自然伸展
            keyRecyclerView.minimumHeight = -1
            optionRecyclerView.minimumHeight = -1

        } else {
            // --- 当有高度配置时，切换到上下分栏模式 ---
            val listLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT // 高度自适应
            )
            listLayout.layoutParams = listLayoutParams

            // 显示独占空间的“占位”容器
            placeholderView.visibility = View.VISIBLE

            // 隐藏左侧的Key列表
            keyRecyclerView.visibility = View.GONE

            // 设置Option列表的高度限制
            optionRecyclerView.setMaxHeight(activity.resources.displayMetrics.heightPixels - DensityUtils.dpToPx(activity, config?.getHeightDp() ?: 0f) - DensityUtils.dpToPx(activity, 80f))
            optionRecyclerView.minimumHeight = DensityUtils.dpToPx(activity, 100f)
        }
    }

    /**
     * Clears every flag, then re-runs setFilters. prepareFilters does not add a second "all"
     * option, and with no option selected the time step returns early. Any existing
     * "key_time_selected" entry stays in the list, now deselected, and the key highlight goes back
     * to 0.
     */
    fun clearAllSelections() {
        filters?.forEach { filter ->
            filter.inputOption?.selected = false
            filter.filterData.forEach { it.selected = false }
        }
        setFilters(filters ?: emptyList())
    }

    /**
     * Both adapters get the same list, so position n in the key list matches position n in the
     * option list. The scroll sync relies on this.
     */
    fun setFilters(filters: List<MoreFilterData>) {
        this.filters = filters
        prepareFilters()
        keyAdapter.setNewData(filters)
        keyAdapter.setSelectedPosition(0)
        optionAdapter.setNewData(filters)
    }

    /**
     * 为所有filter 将其子集的父标题设置好
     */
    fun prepareFilters() {
        // Safe to run again on the same list: the default option is only inserted when none with
        // that display exists, and the time option is replaced rather than appended twice.
        filters?.forEach { filter ->
            if (filter.addAllFilter) {
                // A found option has the same display text as the one inserted below. Placing it
                // at index 0 makes it the first item in the section.
                val findAllOption = filter.filterData.firstOrNull { "不限".contentEquals(it.display) }
                if (ObjectUtils.isEmpty(findAllOption)) {
                    filter.filterData.add(
                        0,
                        FilterOption(
                            key = "all",
                            display = "不限",
                        )
                    )
                }
            }
            // Uses the first selected option. If that is the synthetic time option, its
            // non-numeric key makes applyTimeSelection return without changes.
            if (FilterLayout.TIME == filter.childViewType) {
                applyTimeSelection(filter, filter.filterData.firstOrNull { it.selected })
            }


            // Runs last so that the options inserted above also get the section title.
            filter.filterData.forEach { option -> option.parentFilterTitle = filter.filterTitle }
        }
    }

    /**
     *
     * 解析time时间选择控件
     * */
    fun applyTimeSelection(filter: MoreFilterData, selectedOption: FilterOption?) {
        // Only an option whose key is numeric starts a range, so a null option, an empty key or a
        // non-numeric key leaves the list unchanged.
        if (!ObjectUtils.isNotEmpty(selectedOption?.key)
            || !NumberUtils.isNumeric(selectedOption?.key)
        ) {
            return
        }
        val keyValue = selectedOption?.key
        // For key "7" this passes 6 to getDaysAgoFormatted. The end of the range comes from the
        // filter's maxTimeLimit, not from the option.
        val startTime = DateUtils2.getDaysAgoFormatted(keyValue!!.toInt() - 1, "yyyy-MM-dd")
        val endTime = DateUtils2.formatTimestampWithPattern(filter.filterConfig.maxTimeLimit, "yyyy-MM-dd")
        val mutableList: MutableList<FilterOption> = filter.filterData
        // Removing any earlier synthetic entry first keeps at most one range option per filter.
        val indexFirst: Int = mutableList.indexOfFirst { item -> item.key == "key_time_selected" }
        if (indexFirst > -1 && indexFirst < mutableList.size) {
            mutableList.removeAt(indexFirst)
        }
        val displayName = selectedOption!!.display
        // Returns only when both ends are empty, after the old entry has already been removed. If
        // just one end is empty the option is still added, with a display such as "~end", which
        // notifyResult later rejects.
        if (!ObjectUtils.isNotEmpty(startTime) && !ObjectUtils.isNotEmpty(endTime)) {
            return
        }
        // The original option stays selected too. The new entry keeps that option's display in
        // extra and timeDisplay, while its own display holds the range text.
        mutableList.add(FilterOption(
            key = "key_time_selected",
            //交给filter显示的数据
            display ="${startTime ?: ""}~${endTime ?: ""}",
            parentKey = "key_time_selected",
            selectedTime = DateUtils2.nowMillis().toLong(),
            extra = displayName,
            timeDisplay = displayName,
            selected = true
        ))
    }

    /**
     * Any non-empty entry in selectedOptions is checked. An empty list means no range was chosen,
     * and the result is passed on without a check.
     */
    fun notifyResult(selectedOptions:MutableList<FilterOption>, startEndTimeValue:String, selectResult:List<FilterGroup>){

        if (!ObjectUtils.isEmpty(selectedOptions)) {
            // 使用 any 高效检查是否存在符合条件的项。找到第一个后会立即停止。
            val hasValidOption = selectedOptions.any { option ->
                // 获取显示值并用 "~" 分割
                val parts = option.display.split("~")
                    // 过滤掉分割后产生的空字符串，处理 "~" 在首尾的情况
                    .filter { s -> ObjectUtils.isNotEmpty(s) }
                // 检查文本块内分割出的有效部分数量是否为 2
                parts.size == 2
            }


            if (hasValidOption) {
                onResult?.invoke(selectResult)
            } else {
                // startEndTimeValue holds the title of the last time filter seen, so the toast
                // names that section.
                ToastUtil.show(startEndTimeValue + "请选择开始或结束时间")
            }
        }else{
            onResult?.invoke(selectResult)
        }
    }

    /**
     * The layout is reapplied on every show, after the window is attached, so a changed config
     * takes effect the next time the popup opens.
     */
    override fun showAsDropDown(anchor: View?, xOffset: Int, yOffset: Int) {
        super.showAsDropDown(anchor, xOffset, yOffset)
        updateLayoutForConfig()
    }

    private fun bindListeners() {
        // Only scrolls the option list; the key highlight then moves through the scroll listener
        // below.
        keyAdapter.setOnItemClickListener { _, _, i ->
            optionRecyclerView.smoothScrollToPosition(i)
        }

        confirmView.setOnClickListener {
            var startEndTimeValue = ""
            //通过过滤某些字段，来判断是否如果只点击了开始时间 或者结束时间
            val timeSelectList = mutableListOf<FilterOption>()
            var existTimeSelect = false
            // A selected inputOption takes priority in every filter, even a time filter. A time
            // filter handled that way does not set existTimeSelect.
            val selectResult = (filters ?: emptyList()).map { filter ->
                if (filter.inputOption != null && filter.inputOption?.selected == true) {
                    return@map FilterGroup(
                        filterKey = filter.filterKey,
                        filterOptions = listOf(filter.inputOption as FilterOption)
                    )
                } else if (FilterLayout.TIME == filter.childViewType ?: FilterLayout.NORMAL_GRID) {
                    //满足时间选择控件
                    startEndTimeValue = filter.filterTitle
                    // Only the synthetic range entry is sent for a time filter; the preset option
                    // that produced it is left out.
                    val filterList = filter.filterData.asSequence()
                        .filter { option -> option.selected && option.key == "key_time_selected" }
                        .toList()
                    timeSelectList.addAll(filterList)
                    existTimeSelect = true
                    return@map FilterGroup(filterKey = filter.filterKey, filterOptions = filterList)
                } else {
                    //其余情况 正常解析
                    return@map FilterGroup(
                        filterKey = filter.filterKey,
                        filterOptions = filter.filterData.asSequence()
                            .filter { option -> option.key != "all" && option.selected }
                            .toList()
                    )
                }
            }

            // With no time filter there is nothing to check, so the result is passed on directly.
            if(!existTimeSelect){
                onResult?.invoke(selectResult)
                return@setOnClickListener
            }

            notifyResult(timeSelectList, startEndTimeValue, selectResult)
        }
        resetView.setOnClickListener {
            clearAllSelections()
        }
        // The placeholder is only visible in the stacked layout, where it fills the space outside
        // the list and closes the popup when tapped.
        placeholderView.setOnClickListener { dismiss() }

        optionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView :RecyclerView,  dx :Int,  dy :Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager ?: return
                if (layoutManager !is LinearLayoutManager) return
                // 获取当前可见的第一个Item的位置
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // -1 is returned when nothing is visible, for example while the list is empty.
                if (firstVisibleItemPosition < 0) return
                keyAdapter.setSelectedPosition(firstVisibleItemPosition)
                keyRecyclerView.smoothScrollToPosition(firstVisibleItemPosition)
            }
        })
    }

    /**
     * The left column of section titles. The selected row is drawn white and every other row grey.
     */
    class FilterKeyAdapter : BaseQuickAdapter<MoreFilterData, BaseViewHolder>(R.layout.global_selector_item) {
        private var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: MoreFilterData) {
            helper.setText(R.id.item_label, item.filterTitle)
            // With false, setGone hides the second label and the icon, leaving only the title.
            helper.setGone(R.id.item_display2, false)
            helper.setGone(R.id.item_icon, false)
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext, if (helper.adapterPosition == selectedPosition) R.color.color_white else R.color.color_F6F6F6))
        }

        /**
         * Rebinds every row. The scroll listener calls this on each scroll step.
         */
        fun setSelectedPosition(pos: Int) {
            selectedPosition = pos
            notifyDataSetChanged()
        }
    }

    /**
     * Builds the content of each section. config is passed only to the grid, flex-box and linear
     * views.
     */
    class FilterOptionAdapter(
        private var activity:FragmentActivity,
        private var config: GridConfig?
    ) : BaseQuickAdapter<MoreFilterData, BaseViewHolder>(R.layout.global_selector_item_test) {

        override fun convert(helper: BaseViewHolder, item: MoreFilterData) {
            val layout = helper.getView<LinearLayout>(R.id.select_item_test_root_layout)
            renderOption(layout, item, helper)
        }

        /**
         * A new child view is built on every bind and replaces whatever the recycled row held. An
         * unknown layout type leaves the row empty.
         */
        fun renderOption(linearLayout: LinearLayout, filter: MoreFilterData, holder: BaseViewHolder) {
            //创建每个布局
            val childViewType = filter.childViewType
            val childView: RelativeLayout? = when (childViewType) {
                FilterLayout.NORMAL_GRID -> StaggeredGridSelectView(mContext, config).bindData(filter)
                FilterLayout.FLEX_BOX -> FlexBoxSelectView(mContext, config).bindData(filter)
                FilterLayout.LINEAR -> LinearListSelectView(mContext, config).bindData(filter)
                FilterLayout.VEHICLE_FILTER_LABEL -> VehicleLabelSelectView(activity).bindData(filter)
                FilterLayout.TIME -> TimeLabelSelectView(activity).bindData(filter)
                else -> null
            }
            //根据不同的类型进行渲染
            linearLayout.removeAllViews()
            if (childView != null) {
                linearLayout.addView(childView)
            }
        }


    }
}
