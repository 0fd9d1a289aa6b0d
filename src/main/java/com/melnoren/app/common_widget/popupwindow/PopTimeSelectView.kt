/*
 * A full-screen drop-down popup for picking a date range in one of three ways: a three-column grid
 * of preset day counts, two date pickers for the start and end dates, or an unlimited entry. Every
 * path writes into the shared timeRange and calls applySelectionState. The unlimited flag set
 * there decides what submit reports: null when unlimited, otherwise the start and end strings once
 * both are non-empty. Callers fill the grid with setData, may preselect with setSelection and get
 * the outcome through onSelectedListener. The lazy view fields read contentView on first use, so
 * the content view has to be set before any of them is touched.
 */
package com.melnoren.app.common_widget.popupwindow

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R

import app.download.GridSpacingDecoration
import app.download.ThrottledClickListener
import app.image.DateUtils2

import model.TimeSelectResult

import popup.BasePopWindow
import filter.model.TimeOption
import filter.model.TimeRange

import java.util.Calendar

import toast.ToastUtil

class PopTimeSelectView : BasePopWindow, ISelectOption {
    private val submitButton by lazy { contentView.findViewById<TextView>(R.id.pop_time_bt_submit) }
    private val recyclerView by lazy { contentView.findViewById<RecyclerView>(R.id.fast_select_recyclerview) }
    private val startTextView by lazy { contentView.findViewById<TextView>(R.id.pop_time_tv_start) }
    private val endTextView by lazy { contentView.findViewById<TextView>(R.id.pop_time_tv_end) }
    private val startLayout by lazy { contentView.findViewById<LinearLayout>(R.id.pop_time_bt_start) }
    private val endLayout by lazy { contentView.findViewById<LinearLayout>(R.id.pop_time_bt_end) }

    private val adapter by lazy { Adapter() }
    /**
     * Called only from the submit button, then the popup dismisses. It gets null when the
     * unlimited state is active, otherwise a result holding the start and end strings.
     */
    var onSelectedListener: ((TimeSelectResult?) -> Unit)? = null
    private var selectedKey: String? = null
    private var selectedLabel: String? = null
    /**
     * Start and end are kept as strings. The pickers write unpadded "year-month-day" text, while
     * preset options write "yyyy-MM-dd". minTimeLimit and maxTimeLimit are epoch millis and count
     * only when greater than zero.
     */
    var timeRange: TimeRange = TimeRange()
    /**
     * Changed by applySelectionState: set to true by state 0 and to false by every other state.
     * The submit button reads it to choose between reporting null and checking the range.
     */
    var unlimited = false
    override var context: Context

    constructor(context: Context) : super() {
        this.context = context
        // Setting the content view comes before initViews because the lazy view lookups
        // dereference contentView. The popup fills the screen, and taps on the placeholder area
        // dismiss it.
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        setContentView(LayoutInflater.from(context).inflate(R.layout.global_pop_time_select_view, null))
        initViews()
        bindPlaceholderClick()
    }



    override fun clearSelection() {
        // Only the entry with key "all" ends up selected. When setData added no such entry, every
        // row is cleared.
        adapter.data.forEach { it.selected = it.key.contentEquals("all") }
        adapter.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        val itemDecoration = GridSpacingDecoration(3, 40, 50)
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        // The guard keeps a second call from stacking another spacing decoration on the same
        // RecyclerView.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(itemDecoration)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
        adapter.data.forEach { it.selected = false }
        adapter.data[position].selected = true
        adapter.notifyDataSetChanged()
            // Keys other than "all" must parse as whole day counts, since toInt is applied to
            // them. For example, key "7" passes 7, which reaches the else branch of
            // applySelectionState and colours both date labels.
            applySelectionState(if(adapter.data[position].key == "all") 0 else adapter.data[position].key.toInt())
            if(adapter.data[position].key == "all"){
                // The unlimited choice discards any range. Together with applySelectionState(0)
                // above, this leaves the labels on the placeholder text.
                timeRange.startTime = null
                timeRange.endTime = null
            }else{
                applyDaysRange(adapter.data[position].key)
            }
    }


}

    /**
     * The unlimited argument only controls whether the extra "all" entry is prepended, already
     * selected. It does not change the unlimited field, which is driven by applySelectionState.
     */
    override fun setData(data: List<TimeOption>, unlimited: Boolean) {
        val list=data.toMutableList()
        if (unlimited) {
            list.add(0,TimeOption("all", "不限",true))
        }
        adapter.replaceData(list)
    }

    override fun setSelection(keys: List<String>) {
        // An empty key list selects by the empty string, which clears every row unless an option
        // has key "".
        selectByKey(keys.firstOrNull() ?: "")
    }
    override fun showAsDropDown(anchor: View?, x: Int, y: Int) {
        super.showAsDropDown(anchor, x, y)
        // When the range is incomplete, for example only a start was picked before the last
        // dismiss, the labels return to the unlimited look. The timeRange strings themselves are
        // left as they are.
        if (timeRange.startTime.isNullOrEmpty() || timeRange.endTime.isNullOrEmpty()) {
            startTextView.text = null
            endTextView.text = null
            applySelectionState(0)
        }

    }

    private fun bindPlaceholderClick() {
        contentView.findViewById<View>(R.id.placeholder_view).setOnClickListener { dismiss() }
    }

    private fun initViews() {
        // At construction timeRange is still a fresh TimeRange, and the reset at the end of
        // initViews puts the popup into state 0 in any case.
        if (!timeRange.startTime.isNullOrEmpty() && !timeRange.endTime.isNullOrEmpty()) {
            startTextView.text = timeRange.startTime
            endTextView.text = timeRange.endTime
            applySelectionState(2)
        }
        initRecyclerView()
        // The calendar is read once here, so both pickers open on the date the popup was built,
        // not on the date they are opened.
        val calendar = Calendar.getInstance()

        startLayout.setOnClickListener(object : ThrottledClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onThrottledClick(view: View?) {
                val datePickerDialog = DatePickerDialog(
                    context,
                    { _, year, month, dayOfMonth ->
                        applySelectionState(-1)
                        // DatePicker months count from zero, hence the +1. The text is not
                        // zero-padded: month index 2 and day 5 give "...-3-5". Picking a date also
                        // deselects every preset option.
                        startTextView.text = "$year-${month + 1}-$dayOfMonth"
                        timeRange.startTime = "$year-${month + 1}-$dayOfMonth"
                        clearAdapterSelection()
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                if (timeRange.minTimeLimit > 0) {
                    datePickerDialog.datePicker.minDate = timeRange.minTimeLimit
                }
                if (timeRange.maxTimeLimit > 0) {
                    datePickerDialog.datePicker.maxDate = timeRange.maxTimeLimit
                }
                // This comes after the maxTimeLimit check, so an existing end date overrides that
                // limit and the start can't pass the end. Dots are turned into dashes so dotted
                // strings also parse with "yyyy-MM-dd".
                if (!timeRange.endTime.isNullOrEmpty()) {
                    datePickerDialog.datePicker.maxDate =
                        DateUtils2.parseToMillis((timeRange.endTime ?: "").replace(".", "-"), "yyyy-MM-dd")
                }
                datePickerDialog.show()
            }
        })

        endLayout.setOnClickListener(object : ThrottledClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onThrottledClick(view: View?) {
                val datePickerDialog = DatePickerDialog(
                    context,
                    { _, year, month, dayOfMonth ->
                        applySelectionState(-2)
                        endTextView.text = "$year-${month + 1}-$dayOfMonth"
                        timeRange.endTime = "$year-${month + 1}-$dayOfMonth"
                        clearAdapterSelection()
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                if (timeRange.minTimeLimit > 0) {
                    datePickerDialog.datePicker.minDate = timeRange.minTimeLimit
                }
                // This mirrors the start picker: an existing start date replaces minTimeLimit as
                // the lower bound, so the end can't come before the start.
                if (!timeRange.startTime.isNullOrEmpty()) {
                    datePickerDialog.datePicker.minDate = DateUtils2.parseToMillis(
                        (timeRange.startTime ?: "").replace(".", "-"), "yyyy-MM-dd")
                }
                if (timeRange.maxTimeLimit > 0) {
                    datePickerDialog.datePicker.maxDate = timeRange.maxTimeLimit
                }
                datePickerDialog.show()
            }
        })
        submitButton.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // The local reads the field once, so the checks and the reported result all use
                // the same TimeRange object.
                val timeRange = timeRange
                if (!unlimited) {
                    // Both ends are checked separately but show the same message. On failure the
                    // popup stays open and the listener is not called.
                    if (timeRange.startTime.isNullOrEmpty()) {
                        ToastUtil.show("开始时间或结束时间不能为空")
                        return
                    }
                    if (timeRange.endTime.isNullOrEmpty()) {
                        ToastUtil.show("开始时间或结束时间不能为空")
                        return
                    }
                    onSelectedListener?.invoke(TimeSelectResult(timeRange.startTime?:"", timeRange.endTime?:""))
                } else {
                    onSelectedListener?.invoke(null)
                }
                dismiss()
            }
        })

        // The popup always starts in the unlimited state with no range, whatever the earlier
        // branch displayed.
        timeRange.startTime = null
        timeRange.endTime = null
        applySelectionState(0)
    }

    /**
     * 0=不限，-1=开始时间，-2=结束时间，其他=已选时间
     */
    private fun applySelectionState(state: Int) {
        // Cases -1 and -2 highlight only the label being edited and clear the selected key and
        // label. Case 0 shows the placeholder in the grey colour. Every positive day count falls
        // to else, which highlights both labels without changing their text.
        when (state) {
            -1 -> {
                selectedLabel = ""
                selectedKey = ""
                unlimited = false
                startTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
            }
            -2 -> {
                selectedLabel = ""
                selectedKey = ""
                unlimited = false
                endTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
            }
            0 -> {
                unlimited = true
                selectedLabel = "不限"
                selectedKey = "-1"
                startTextView.text = "请选择"
                endTextView.text = "请选择"
                startTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cFF999EAE
                    )
                )
                endTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cFF999EAE
                    )
                )
            }
            else -> {
                unlimited = false
                startTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
                endTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                )
            }
        }
    }

    private fun selectByKey(key: String) {
        adapter.data.forEach {
            // Exact string match, so only the row whose key equals the given key stays selected.
            it.selected = it.key == key
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 设置起始和结束时间范围
     *
     * @param days     天数
     */
    private fun applyDaysRange(days: String) {
        // Key "7" sets the start to 6 days ago, so both end days count and the window spans 7
        // days. The end comes from maxDate when one is set, otherwise from today.
        timeRange.startTime = formatDaysAgo(days.toInt() - 1)
        // The end is formatted with the same "yyyy-MM-dd" pattern as the start, so preset ranges
        // are zero-padded, unlike picker input.
        timeRange.endTime = DateUtils2.formatTimestampWithPattern(
            if (timeRange.maxTimeLimit > 0) timeRange.maxTimeLimit else System.currentTimeMillis(), "yyyy-MM-dd")
        setTextOrEmpty(startTextView, timeRange.startTime)
        setTextOrEmpty(endTextView, timeRange.endTime)
    }

    private fun formatDaysAgo(daysAgo: Int): String =
        DateUtils2.getDaysAgoFormatted(daysAgo, "yyyy-MM-dd")

    class Adapter : BaseQuickAdapter<TimeOption, BaseViewHolder>(R.layout.global_selector_item2) {
        override fun convert(
            helper: BaseViewHolder,
            item: TimeOption
        ) {
            helper.setText(R.id.city_name_button, item.display)
            // The row root is stretched to MATCH_PARENT so each option fills its column in the
            // three-column grid.
            helper.getView<RelativeLayout>(R.id.root_layout).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Selected rows get white text on the blue drawable. All others get dark text on the
            // light rounded drawable.
            if (item.selected) {
                helper.setTextColor(
                    R.id.city_name_button,
                    mContext.resources.getColor(R.color.white)
                )
                helper.setBackgroundRes(
                    R.id.city_name_button,
                    R.drawable.bg_btn_blue_16
                )
            } else {
                helper.setTextColor(
                    R.id.city_name_button,
                    mContext.resources.getColor(R.color.color_111111)
                )
                helper.setBackgroundRes(
                    R.id.city_name_button,
                    R.drawable.bg_f8f8f8_default_17_radius
                )
            }

        }
    }

    private fun setTextOrEmpty(target: TextView, text: String?) {
        target.text = text ?: ""
    }

    private fun clearAdapterSelection() {
        adapter.data.forEach {
            it.selected = false
        }
        // The adapter's own list is passed back to replaceData, so the cleared flags are redrawn
        // without swapping in new options.
        adapter.replaceData(adapter.data)
    }
}
