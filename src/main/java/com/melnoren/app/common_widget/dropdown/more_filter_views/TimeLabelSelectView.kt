/*
 * Lets the user pick a date range either by tapping a quick option in a three-column grid or by
 * choosing start and end days in a date picker, and mirrors the choice into the bound
 * MoreFilterData. bindData must run first: it stores the filter data and range limits, creates the
 * picker builder and rebuilds the grid from the saved options. Grid taps and picker picks both
 * update startDate and endDate. refreshTimeTexts then shows those dates in the two labels and
 * writes them back as a synthetic key_time_selected entry. A manual pick clears the grid selection
 * and a grid pick overwrites the manual dates, so one source defines the range at a time.
 */
package com.melnoren.app.common_widget.dropdown.more_filter_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ObjectUtils
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.bottom_sheet.PickerNomalTimeView
import com.melnoren.app.common_widget.popupwindow.PopTimeSelectView
import filter.model.FilterOption
import filter.model.MoreFilterData
import filter.model.TimeRange
import kotlinx.android.synthetic.main.more_filter_time_select_view.view.*
import filter.model.TimeOption
import app.image.DateUtils2
import app.image.NumberUtils
import app.download.GridSpacingDecoration
import app.download.ThrottledClickListener
import java.util.Calendar

class TimeLabelSelectView(private val activity: FragmentActivity)
    : RelativeLayout(activity.baseContext) {

    companion object {
        /**
         * Values for timeKey; they tell the shared picker listener which of the two dates a pick
         * updates.
         */
        const val KEY_TIME_START = "key_time_start"   // 起始时间
        const val KEY_TIME_END = "key_time_end"       // 结束时间
    }

    /**
     * Both dates are held as yyyy-MM-dd strings, or null when unset; the button handlers parse
     * them back with that pattern.
     */
    private var startDate: String? = null // 开始日期
    private var endDate: String? = null   // 结束日期

    private var pickerBuilder: PickerNomalTimeView.TimePickerBuilder? = null
    private var picker: PickerNomalTimeView? = null

    private var filterData: MoreFilterData? = null

    /**
     * Set by each button click just before the picker is shown.
     */
    private var timeKey = KEY_TIME_START // 点击开始还是结束时间
    /**
     * Holds the min and max limits and the output date format; a limit of zero or less counts as
     * no limit. It keeps this default until bindData replaces it.
     */
    private var timeRange: TimeRange = TimeRange()

    /**
     * The grid adapter; its data decides which quick option counts as selected when titles and
     * filter data are rebuilt.
     */
    private val adapter by lazy { PopTimeSelectView.Adapter() }

    init {
        initView(activity)
    }

    /**
     * 根据选中的选项设置起始日期和结束日期
     */
    private fun setStartDateAndEndDate(key: String) {
        // A numeric key is a day count. Key 7 gives offset 6, so the range runs from six days ago
        // through the end day, seven days inclusive. Any other key clears both dates.
        if (NumberUtils.isNumeric(key)) {
            val i = key.toInt() - 1
            startDate = getDateByOffset(i)
            // The end is the max limit when one is set, otherwise today.
            endDate = if (timeRange.maxTimeLimit > 0) {
                DateUtils2.formatTimestampWithPattern(timeRange.maxTimeLimit, "yyyy-MM-dd")
            } else {
                getDateByOffset(0)
            }
        } else {
            startDate = null
            endDate = null
        }
        refreshTimeTexts()
    }

    /**
     * Offset 0 is today, 1 is yesterday.
     */
    fun getDateByOffset(i: Int) = DateUtils2.getDaysAgoFormatted(i, "yyyy-MM-dd")

    fun initRecyclerView() {
        val spaceHor = 40
        val spaceVer = 50
        val spacingDecoration = GridSpacingDecoration(3, spaceHor, spaceVer)
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        fast_select_recyclerview.layoutManager = gridLayoutManager
        // Guard so repeated calls do not stack spacing decorations.
        if (fast_select_recyclerview.getItemDecorationCount() == 0) {
            fast_select_recyclerview.addItemDecoration(spacingDecoration)
        }
        fast_select_recyclerview.layoutManager = gridLayoutManager
        fast_select_recyclerview.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->

            // 先把所有的选项都设置为未选中状态
            this.adapter.data.forEach { it.selected = false }

            // 然后把当前点击的选项设置为选中状态
            val option = this.adapter.data[position]
            option.selected = true
            this.adapter.notifyDataSetChanged()

            // 把选项的选中状态同步到筛选数据中
            filterData?.filterData = this.adapter.data.map {
                FilterOption(
                    key = it.key,
                    display = it.display,
                    selected = it.selected,
                    extra = it.extra,
                )
            }.toMutableList()

            // The all option means no range, so both dates are cleared here rather than parsed.
            if (option.key == "all") {
                startDate = null
                endDate = null
                refreshTimeTexts()
            }else{
                setStartDateAndEndDate(option.key)
            }
        }
    }

    fun initPicker() {
        // Rebuilt on each bindData; a button tapped before that finds it null and no picker opens.
        pickerBuilder = PickerNomalTimeView.TimePickerBuilder(activity)
            .setDialog(true)
            .setTimeSelectListener { date ->
                if (timeKey == KEY_TIME_START) {
                    // The field written depends on which button set timeKey last.
                    startDate = DateUtils2.formatWithPattern(timeRange.dateFormat, date)
                } else {
                    endDate = DateUtils2.formatWithPattern(timeRange.dateFormat, date)
                }

                // A manual date replaces any quick option, so the grid selection is cleared before
                // the labels refresh.
                if (adapter.data.size > 0) {
                    // 联动选择时间,清空adapter已选
                    refreshAdapter()
                }
                refreshTimeTexts()
            }
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.more_filter_time_select_view, this)
        fast_select_recyclerview.visibility = View.VISIBLE
        initRecyclerView()
        // 开始时间点击事件
        time_select_bt_start.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                timeKey = KEY_TIME_START

                // With no limits, the bounds fall back to 1970-01-01 and today, so an earlier tap's
                // bounds do not carry over to this one.
                if (timeRange.minTimeLimit > 0) {
                    val startDate = Calendar.getInstance()
                    startDate.timeInMillis = timeRange.minTimeLimit
                    pickerBuilder?.setStartDate(startDate)
                } else {
                    val minStartDate = Calendar.getInstance()
                    minStartDate.set(1970, 0, 1)
                    pickerBuilder?.setStartDate(minStartDate)
                }

                if (timeRange.maxTimeLimit > 0) {
                    val endDate = Calendar.getInstance()
                    endDate.timeInMillis = timeRange.maxTimeLimit
                    pickerBuilder?.setEndDate(endDate)
                } else {
                    pickerBuilder?.setEndDate(Calendar.getInstance())
                }

                // Runs after the max-limit step so a chosen end date overrides it as the upper
                // bound, keeping the start from falling after the end.
                if (ObjectUtils.isNotEmpty(this@TimeLabelSelectView.endDate)) {
                    // 结束时间不为空，则限制开始时间
                    val maxEndDate = Calendar.getInstance()
                    maxEndDate.timeInMillis = DateUtils2.parseToMillis(
                        this@TimeLabelSelectView.endDate, "yyyy-MM-dd"
                    )
                    pickerBuilder?.setEndDate(maxEndDate)
                }

                // The returned picker is kept so selectPickerDate can set its initial date.
                picker = pickerBuilder?.show()
                selectPickerDate(v?.id)
            }
        })

        // 结束时间点击事件
        time_select_bt_end.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {

                timeKey = KEY_TIME_END

                if (timeRange.minTimeLimit > 0) {
                    val startDate = Calendar.getInstance()
                    startDate.timeInMillis = timeRange.minTimeLimit
                    pickerBuilder?.setStartDate(startDate)
                } else {
                    val minStartDate = Calendar.getInstance()
                    minStartDate.set(1970, 0, 1)
                    pickerBuilder?.setStartDate(minStartDate)
                }

                // Runs after the lower-bound fallback so a chosen start date overrides it, keeping
                // the end from falling before the start.
                if (ObjectUtils.isNotEmpty(this@TimeLabelSelectView.startDate)) {
                    // 开始时间不为空，则限制结束日期必须大于开始日期
                    val minEndDate = Calendar.getInstance()
                    minEndDate.timeInMillis = DateUtils2.parseToMillis(
                        this@TimeLabelSelectView.startDate, "yyyy-MM-dd"
                    )
                    pickerBuilder?.setStartDate(minEndDate)
                }

                // The upper bound for the end date uses only the max limit or today, not the
                // chosen start.
                if (timeRange.maxTimeLimit > 0) {
                    val maxEndDate = Calendar.getInstance()
                    maxEndDate.timeInMillis = timeRange.maxTimeLimit
                    pickerBuilder?.setEndDate(maxEndDate)
                } else {
                    pickerBuilder?.setEndDate(Calendar.getInstance())
                }

                picker = pickerBuilder?.show()
                selectPickerDate(v?.id)
            }
        })
    }

    fun refreshTimeTexts() {
        // An unset date shows placeholder text in color_CCCCCC; a set one shows the date in
        // color_111111.
        time_select_tv_start.text =
            if (ObjectUtils.isNotEmpty(startDate)) startDate else "开始时间"
        time_select_tv_start.setTextColor(
            ContextCompat.getColor(
                activity, if (ObjectUtils.isNotEmpty(startDate)) R.color.color_111111 else R.color.color_CCCCCC
            )
        )

        time_select_tv_end.text =
            if (ObjectUtils.isNotEmpty(endDate)) endDate else "结束时间"
        time_select_tv_end.setTextColor(
            ContextCompat.getColor(
                activity, if (ObjectUtils.isNotEmpty(endDate)) R.color.color_111111 else R.color.color_CCCCCC
            )
        )

        // 寻找到选中的选项, 并刷新展示到横线下的时间到筛选数据中
        val selectedSubFilterOptionIndex = (filterData?.filterData?.indexOfFirst {
            it.key == "key_time_selected"
        } ?: -1)
        if (selectedSubFilterOptionIndex > -1 &&
            selectedSubFilterOptionIndex < (filterData?.filterData?.size ?: 0)
        ) {
            filterData?.filterData?.removeAt(selectedSubFilterOptionIndex)
        }

        val selectedSubAdapterOptionIndex = adapter.data.indexOfFirst { it.selected }
        // The title prefers the selected quick option's display; with none selected it falls back
        // to the raw start~end text.
        val selectedTimeTitle = if (selectedSubAdapterOptionIndex > -1) {
            adapter.data[selectedSubAdapterOptionIndex].display
        } else {
            "${startDate ?: ""}~${endDate ?: ""}"
        }

        // An entry is written when either date is set. With only a start, display is start~, which
        // bindData later splits into the start and an empty second part that becomes a null end.
        if (ObjectUtils.isNotEmpty(startDate) || ObjectUtils.isNotEmpty(endDate)) {
            filterData?.filterData?.add(
                FilterOption(
                    key = "key_time_selected",
                    display = "${startDate ?: ""}~${endDate ?: ""}",
                    selected = true,
                    extra = "key_time_selected",
                    timeDisplay = selectedTimeTitle
                )
            )
        }
    }

    fun refreshAdapter() {
        adapter.data.forEach { it.selected = false }

        // The list is rebuilt without key_time_selected; the picker listener calls
        // refreshTimeTexts right after, which adds the new range back.
        filterData?.filterData = adapter.data.map {
            FilterOption(
                key = it.key,
                display = it.display,
                selected = it.selected,
                extra = it.extra,
            )
        }.toMutableList()

        adapter.replaceData(adapter.data)
    }

    fun bindData(
        data: MoreFilterData
    ): TimeLabelSelectView {
        // Range limits and output format come from the filter's config.
        timeRange = data.filterConfig
        filterData = data

        // The builder is created here, which is why bindData must precede any button tap.
        initPicker()

        // 去除自添加的 key_time_selected（临时展示的筛选数据）和 all 选项
        val options = data.filterData.filter {
            it.key != "key_time_selected" && it.key != "all"
        }.map {
            TimeOption(
                key = it.key,
                display = it.display,
                selected = it.selected,
                extra = it.extra,
                selectedTime = it.selectedTime
            )
        }.toMutableList()

        // A range picked earlier is kept, so 不限 is selected only when nothing else is.
        val range = data.filterData.firstOrNull { it.key == "key_time_selected" }?.display?.split("~")
        // Added only when the filter asks for it; the filter above removes any stored copy, so it
        // never appears twice.
        if (data.addAllFilter)
            options.add(0, TimeOption("all", "不限", range == null && options.none { it.selected })) // 默认选中全部

        // The quick-option block is hidden when there is nothing to show.
        if (options.size > 0) {
            time_select_fast_layout.visibility = VISIBLE
        } else {
            time_select_fast_layout.visibility = GONE
        }

        this.time_select_title.text = data.filterTitle
        this.time_select_title.visibility = if (data.showSubTitle) VISIBLE else GONE

        // 按已选中的选项设置起止日期
        options.firstOrNull { it.selected }?.let { setStartDateAndEndDate(it.key) }
            ?: range?.let { startDate = it[0].ifEmpty { null }; endDate = it.getOrNull(1)?.ifEmpty { null } }

        // Dates are set before the grid gets its new options: a selected option drives them, and
        // the saved range is used only when none is selected, since the let otherwise returns
        // Unit. refreshTimeTexts runs again after this so the title reads the new grid's
        // selection.
        this.adapter.replaceData(options)

        refreshTimeTexts()

        // Returns itself so binding can be chained.
        return this
    }

    private fun selectPickerDate(id: Int?) {
        try {
            // True only for the start button; any other id reads endDate.
            val b = id == R.id.time_select_bt_start
            val strDate = (if (b) startDate else endDate)?.trim() ?: ""
            // An unset field opens the picker on today.
            if (ObjectUtils.isNotEmpty(strDate)) {
                val date = DateUtils2.parseWithPattern("yyyy-MM-dd", strDate)
                val calendar = Calendar.getInstance()
                calendar.time = date
                picker?.setDate(calendar)
            } else {
                val date = DateUtils2.getTodayDate()
                val calendar =
                    Calendar.getInstance().apply { time = DateUtils2.parseWithPattern("yyyy-MM-dd", date) }
                picker?.setDate(calendar)
            }
            picker?.setCancelable(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
