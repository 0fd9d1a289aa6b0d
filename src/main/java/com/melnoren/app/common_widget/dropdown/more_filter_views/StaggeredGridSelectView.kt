/*
 * A filter panel that shows a title above a vertical grid of option buttons and keeps each
 * option's selected flag and selection time up to date as the user taps. The constructor inflates
 * the layout, then wires the RecyclerView, its spacing decoration and the inner adapter. bindData
 * sets the title, gives the adapter the whole MoreFilterData and replaces its option list. Taps go
 * to onOptionClick, which picks single or multi selection from the bound filterType and then
 * redraws every row.
 */
package com.melnoren.app.common_widget.dropdown.more_filter_views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R
import app.download.GridSpacingDecoration
import filter.dropdown.GridConfig
import filter.model.FilterOption
import filter.model.FilterType
import filter.model.MoreFilterData
import app.image.DateUtils2
import app.image2.DensityUtils

class StaggeredGridSelectView : RelativeLayout {

    private val adapter = FilterOptionAdapter2()

    /**
     * When null, the grid falls back to 3 columns.
     */
    private var config: GridConfig?

    constructor(context: Context, config: GridConfig? = null) : super(context) {
        this.config = config
        initView(context)
    }

    private fun setupRecycler() {
        val spanCount = config?.spanCount ?: 3
        val manager = GridLayoutManager(context, spanCount)
        manager.orientation = LinearLayoutManager.VERTICAL
        R.id.staggered_grid_select_recycler.apply {
            findViewById<RecyclerView>(this)!!.layoutManager = manager
            findViewById<RecyclerView>(this)!!.isNestedScrollingEnabled = false
            // Adding the decoration only when none is attached stops the spacing from doubling if
            // this setup runs again.
            if (findViewById<RecyclerView>(this)!!.itemDecorationCount == 0) {
                findViewById<RecyclerView>(this)!!.addItemDecoration(GridSpacingDecoration(spanCount, 40, 50))
            }
            findViewById<RecyclerView>(this)!!.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.onOptionClick(position)
        }
        findViewById<LinearLayout>(R.id.staggered_grid_select_custom_layout)!!.visibility = GONE
    }

    private fun initView(context: Context) {
        // Inflation must come before setupRecycler, because the non-null assertions there would
        // throw if the views did not exist yet.
        LayoutInflater.from(context).inflate(R.layout.more_filter_staggered_grid_select_layout, this)
        setupRecycler()
    }

    fun bindData(data: MoreFilterData): StaggeredGridSelectView {
        R.id.staggered_grid_select_title.apply {
            findViewById<TextView>(this)!!.text = data.filterTitle
        }
        // onOptionClick switches on this value, so it must be set before any tap. While it is
        // null, taps change nothing.
        adapter.filterData = data
        adapter.replaceData(data.filterData)
        return this
    }

    class FilterOptionAdapter2: BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.global_selector_item2) {

        var filterData: MoreFilterData? = null

        override fun convert(helper: BaseViewHolder, item: FilterOption) {
            val button = R.id.city_name_button
            helper.setText(button, item.display)
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            val rootLayout = helper.getView<RelativeLayout>(R.id.root_layout)
            val buttonTextView = helper.getView<AppCompatTextView>(button)
            // The root and the button share one params instance: full width and wrapped height.
            // The button is then fixed at 30dp.
            rootLayout.layoutParams = layoutParams
            buttonTextView.layoutParams = layoutParams
            buttonTextView.textSize = 12f
            buttonTextView.height = DensityUtils.dp2px(mContext, 30f)
            if (item.selected) {
                helper.setTextColor(button, mContext.resources.getColor(R.color.white))
                helper.setBackgroundRes(button, R.drawable.bg_btn_blue_16)
            } else {
                helper.setTextColor(button, mContext.resources.getColor(R.color.color_111111))
                helper.setBackgroundRes(button, R.drawable.bg_f8f8f8_default_17_radius)
            }
        }

        fun onOptionClick(position: Int) {
            // A negative position clears every selection instead of picking an option.
            if (position < 0) {
                data.forEach {
                    it.selected = false
                }
                notifyDataSetChanged()
                return
            }
            // Any other type, or a null filterData, falls to the empty branch and leaves the
            // selection unchanged.
            when(filterData?.filterType) {
                // These types act as single select. Tapping index 2 of four options leaves only
                // index 2 selected, with the current time. The others get selectedTime 0. Tapping
                // the selected option again keeps it selected.
                FilterType.SingleSelect,
                FilterType.DATE_RANGE,
                FilterType.NUMBER_RANGE -> {
                    data.forEachIndexed { index, filterOption ->
                        filterOption.selected = index == position
                        if (filterOption.selected) filterOption.selectedTime = DateUtils2.nowMillis() else filterOption.selectedTime = 0
                    }
                    notifyDataSetChanged()
                }
                FilterType.MultiSelect -> {
                    // the first option with an empty or "all" key clears every other selection
                    if (position == 0 && (data[position].key.isEmpty() || data[position].key.contentEquals("all"))) {
                        data.forEach {
                            it.selected = false
                        }
                        data[position].selected = true
                    } else {
                        // Picking a specific option clears a leading empty-key or "all" option, so
                        // "all" and specific choices are never selected together.
                        if (data.first().key.isEmpty()) {
                            data.first().selected = false
                        } else if (data.first().key.contentEquals("all")) {
                            data.first().selected = false
                        }
                        // This toggles the tapped option. For example, tapping an already selected
                        // option at index 3 deselects it and resets its selectedTime to 0.
                        data[position].selected = !data[position].selected
                        if (data[position].selected) data[position].selectedTime = DateUtils2.nowMillis() else data[position].selectedTime = 0
                    }
                    notifyDataSetChanged()
                }
                else -> {}
            }
        }

    }

}
