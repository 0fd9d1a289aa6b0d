/*
 * Shows one filter group as a title over wrapping rows of chips and keeps each option's selected
 * flag and selectedTime in step with taps. bindData sets the title, gives the MoreFilterData to
 * the adapter and loads its options. A tap reaches selectItem through the adapter's click
 * listener, which rewrites the flags by filter type and redraws, and convert then styles each chip
 * from its flag. The selection is held on the FilterOption objects in the adapter.
 */
package com.melnoren.app.common_widget.dropdown.more_filter_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.DateUtils2
import app.image2.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melnoren.app.common.R
import filter.dropdown.GridConfig
import filter.model.FilterOption
import filter.model.FilterType
import filter.model.MoreFilterData
import kotlinx.android.synthetic.main.more_filter_staggered_grid_select_layout.view.*

class FlexBoxSelectView @JvmOverloads constructor(
    context: Context,
    config: GridConfig? = null
) : RelativeLayout(context) {
    // A null config becomes a default GridConfig, but convert still falls back to 0f for each
    // value.
    private val adapter = FilterOptionAdapter2(config ?: GridConfig())

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.more_filter_staggered_grid_select_layout, this)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Chips run left to right, wrap when a row is full and pack at the start; STRETCH evens
        // heights within a line.
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }

        staggered_grid_select_recycler.layoutManager = layoutManager
        staggered_grid_select_recycler.isNestedScrollingEnabled = false

        staggered_grid_select_recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectItem(position)
        }

        // The layout's custom section is not used by this chip view and stays hidden.
        staggered_grid_select_custom_layout.visibility = View.GONE
    }

    // Until this sets filter, selectItem sees no filter type and taps do nothing. Returns the view
    // so calls can be chained.
    fun bindData(data: MoreFilterData): FlexBoxSelectView {
        staggered_grid_select_title.text = data.filterTitle
        adapter.filter = data
        adapter.replaceData(data.filterData)
        return this
    }

    private class FilterOptionAdapter2(
        var config: GridConfig?
    ) : BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.global_selector_flex_box_item) {
        var filter: MoreFilterData? = null

        override fun convert(helper: BaseViewHolder, item: FilterOption) {
            helper.setText(R.id.city_name_button, item.display)
            val tv = helper.getView<TextView>(R.id.city_name_button)
            val param = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            // Only right and bottom margins are set, which spaces chips within a row and between
            // rows with no leading gap.
            param.setMargins(
                DensityUtils.dpToPx(mContext, 0f),
                DensityUtils.dpToPx(mContext, 0f),
                DensityUtils.dpToPx(mContext, config?.marginRight ?: 0f),
                DensityUtils.dpToPx(mContext, config?.marginBottom ?: 0f)
            )
            tv.layoutParams = param
            tv.setPadding(
                DensityUtils.dpToPx(mContext, config?.paddingHorizontal ?: 0f),
                DensityUtils.dpToPx(mContext, config?.paddingVertical ?: 0f),
                DensityUtils.dpToPx(mContext, config?.paddingHorizontal ?: 0f),
                DensityUtils.dpToPx(mContext, config?.paddingVertical ?: 0f)
            )
            // Both branches set text colour and background, so a recycled holder never keeps the
            // previous item's selected look.
            if (item.selected) {
                helper.setTextColor(
                    R.id.city_name_button,
                    mContext.getResources().getColor(R.color.white)
                )
                helper.setBackgroundRes(R.id.city_name_button, R.drawable.bg_btn_blue_16)
            } else {
                helper.setTextColor(
                    R.id.city_name_button,
                    mContext.getResources().getColor(R.color.color_111111)
                )
                helper.setBackgroundRes(R.id.city_name_button, R.drawable.bg_f8f8f8_default_17_radius)
            }
        }

        fun selectItem(position: Int) {
            // A negative position clears every selected flag; selectedTime values stay as they
            // were.
            if (position < 0) {
                for (item in this.getData()) {
                    item.selected = false
                }

                notifyDataSetChanged()
                return
            }
            // DATE_RANGE, NUMBER_RANGE, other types and a null filter reach the empty branch, so
            // the tap changes nothing here.
            when (filter?.filterType) {
                FilterType.SingleSelect -> {
                    // Example: options A, B, C and position 1 leave only B selected, stamped with
                    // the current time, and A and C at 0.
                    for ((index, item) in this.getData().withIndex()) {
                        item.selected = index == position
                        if (item.selected) {
                            item.selectedTime = DateUtils2.nowMillis()
                        } else {
                            item.selectedTime = 0
                        }
                    }
                    notifyDataSetChanged()
                }

                FilterType.MultiSelect -> {
                    // Index 0 counts as "all" only when its key is empty or "all". Example: in
                    // [all, A, B] with A selected, tapping 0 clears A and selects only "all".
                    if (position == 0 && (getData()[position].key.isEmpty() || getData()[position].key
                            .contentEquals("all"))
                    ) {
                        //选中全部
                        for (item in this.getData()) {
                            item.selected = false
                        }
                        getData()[position].selected = true
                    } else {
                        //取消全部选中
                        if (getData().first().key.isEmpty() || getData().first().key
                                .contentEquals("all")
                        ) {
                            // A leading empty or "all" option is cleared before the toggle below.
                            this.getData().first().selected = false
                        }
                        // Toggles only the tapped option. In [all, A, B] with A selected, tapping
                        // B keeps A, clears "all" and selects B with the current time; tapping B
                        // again clears it and sets its time to 0. If the first key is neither
                        // empty nor "all", index 0 toggles like the rest.
                        getData()[position].selected = !getData()[position].selected
                        if (getData()[position].selected) {
                            getData()[position].selectedTime = DateUtils2.nowMillis()
                        } else {
                            getData()[position].selectedTime = 0
                        }
                    }
                    notifyDataSetChanged()
                }

                else -> {}
            }

        }
    }

}
