/*
 * Shows one filter group as a vertical list of text rows with dividers, where a selected row turns
 * blue and switches its icon. bindData optionally shows the title, passes the MoreFilterData to
 * the adapter and loads its options. Each tap reaches selectItem, which updates the options'
 * selected flags and selectedTime by filter type and redraws. Unlike the chip view, range filters
 * here behave as single choice.
 */
package com.melnoren.app.common_widget.dropdown.more_filter_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.DateUtils2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R
import filter.dropdown.GridConfig
import filter.model.FilterOption
import filter.model.FilterType
import filter.model.MoreFilterData
import kotlinx.android.synthetic.main.more_filter_staggered_grid_select_layout.view.*

class LinearListSelectView @JvmOverloads constructor(
    context: Context,
    config: GridConfig? = null
) : RelativeLayout(context) {
    private val adapter = FilterOptionAdapter()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.more_filter_staggered_grid_select_layout, this)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        staggered_grid_select_recycler.layoutManager = LinearLayoutManager(context)
        // A vertical divider goes between rows; if the drawable resource cannot be loaded, the
        // decoration keeps its default divider from the theme.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // 设置分割线Drawable
        ContextCompat.getDrawable(context, R.drawable.global_item_drvider)?.let { drawable ->
            dividerItemDecoration!!.setDrawable(drawable)
        }
        staggered_grid_select_recycler.addItemDecoration(dividerItemDecoration!!)
        staggered_grid_select_recycler.isNestedScrollingEnabled = false

        staggered_grid_select_recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectItem(position)
        }

        // The layout's custom section is unused here and stays hidden.
        staggered_grid_select_custom_layout.visibility = View.GONE
    }

    fun bindData(data: MoreFilterData): LinearListSelectView {
        // The title row appears only when showSubTitle is set; otherwise it is removed from layout
        // and filterTitle is ignored.
        if (data.showSubTitle) {
            staggered_grid_select_title.visibility = View.VISIBLE
            staggered_grid_select_title.text = data.filterTitle
        } else {
            staggered_grid_select_title.visibility = View.GONE
        }
        // Setting filter is what lets selectItem act; before this call, taps are ignored.
        adapter.filter = data
        adapter.replaceData(data.filterData)
        return this
    }

    private class FilterOptionAdapter : BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.global_selector_right_item) {
        var filter: MoreFilterData? = null

        override fun convert(helper: BaseViewHolder, item: FilterOption) {
            helper.setText(R.id.item_label, item.display)
            // 设置选中状态的视觉反馈
            if (item.selected) {
                helper.setTextColor(R.id.item_label, ContextCompat.getColor(mContext, R.color.c3477FF))
            } else {
                helper.setTextColor(R.id.item_label, ContextCompat.getColor(mContext, R.color.color_111111))
            }
            helper.setGone(R.id.item_icon, item.selected)
        }

        fun selectItem(position: Int) {
            // A negative position clears every selected flag without touching selectedTime.
            if (position < 0) {
                for (item in this.getData()) {
                    item.selected = false
                }

                notifyDataSetChanged()
                return
            }
            // A null filter or any type not listed below leaves taps without effect.
            when (filter?.filterType) {
                // DATE_RANGE and NUMBER_RANGE share single-choice handling. With rows X, Y, Z,
                // tapping Z selects only Z, stamps it with DateUtils2.nowMillis() and sets X and Y
                // to 0.
                FilterType.SingleSelect,
                FilterType.DATE_RANGE,
                FilterType.NUMBER_RANGE -> {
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
                    // An empty or "all" key at index 0 makes that row exclusive: tapping it clears
                    // every other flag and selects it alone, leaving selectedTime unchanged.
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
                            this.getData().first().selected = false
                        }
                        // Any other tap clears a leading "all" row and toggles only the tapped
                        // one, so several rows can be selected at once, each with its own time.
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
