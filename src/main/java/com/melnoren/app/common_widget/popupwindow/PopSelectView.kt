/*
 * Shows a full-screen popup listing TimeOption entries and reports the one the user taps. The
 * constructor inflates the content view, picks a linear, flexbox or grid layout manager from the
 * config's childViewType, and wires the click handlers. Callers then fill it with setData and
 * adjust it with setSelection or clearSelection. Each option's selected flag is the shared state:
 * these paths rewrite it on the rows and then redraw the whole list, and the nested Adapter reads
 * the flag to style every row.
 */
package com.melnoren.app.common_widget.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import app.download.DividerItemDecoration
import app.download.GridSpacingDecoration
import app.image2.DensityUtils
import com.melnoren.app.common.R
import filter.dropdown.ListFilterConfig
import filter.model.FilterLayout
import popup.BasePopWindow
import filter.model.TimeOption

/**
 * A null config falls to the grid branch both here and in Adapter.convert, with three columns.
 */
class PopSelectView(private val myContext: Context, private val config: ListFilterConfig? = null) : BasePopWindow(myContext),
    ISelectOption {
    /**
     * Built lazily from the same config, so the row styling always matches the layout manager
     * chosen in init.
     */
    private val adapter: Adapter by lazy {
        Adapter(config)
    }

    /**
     * This lookup reads contentView, so it must not be touched before setContentView in init; the
     * !! throws if the inflated layout has no recycler_view.
     */
    private val recyclerView: RecyclerView by lazy {
        contentView.findViewById<RecyclerView>(R.id.recycler_view)!!
    }

    /**
     * Receives the tapped option, or null when the "all" row is tapped; the popup stays open
     * afterwards.
     */
    var onItemSelected: ((TimeOption?) -> Unit)? = null

    init {
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // This must run before the layout setup below, because every apply method reaches the
        // RecyclerView through contentView.
        setContentView(LayoutInflater.from(myContext).inflate(R.layout.global_pop_select_view, null))
        val config = config
        when (config?.childViewType) {
            FilterLayout.LINEAR -> applyLinearLayout()
            FilterLayout.FLEX_BOX -> applyFlexLayout()
            else -> applyGridLayout()
        }
        recyclerView.adapter = adapter
        bindListeners()
    }

    /**
     * The options are copied before the extra row is prepended, so the caller's list is never
     * modified; for example, three options with needAll true become four rows, with "all" at
     * position 0.
     */
    override fun setData(options: List<TimeOption>, needAll: Boolean) {
        val list = options.toMutableList()
        // The "all" entry clears the filter when picked
        if (needAll) list.add(0, TimeOption("all", "不限"))
        adapter.replaceData(list)
    }

    /**
     * Only the first key is used. With an empty list an empty key is matched, so only an option
     * whose key is empty would stay selected.
     */
    override fun setSelection(keys: List<String>) {
        val value = keys.firstOrNull()
        selectByKey(value ?: "")
    }

    /**
     * The flags are cleared without calling onItemSelected, so listeners are not told of the
     * change.
     */
    override fun clearSelection() {
        for (data in adapter.data) {
            data.selected = false
        }
        adapter.notifyDataSetChanged()
    }

    private fun applyFlexLayout() {
        val layoutManager = FlexboxLayoutManager(myContext).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }
        recyclerView.layoutManager = layoutManager
    }

    private fun applyGridLayout() {
        // spanCount defaults to 3 columns, both for the spacing decoration and for the layout
        // manager.
        val decoration =
            GridSpacingDecoration(config?.spanCount ?: 3, 40, 50)
        val layoutManager = GridLayoutManager(myContext, config?.spanCount ?: 3).apply {
            orientation = RecyclerView.VERTICAL
        }
        // A decoration is only added when none exists yet, so a repeated layout setup does not
        // stack extra spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(decoration)
        }
        recyclerView.layoutManager = layoutManager
    }

    private fun applyLinearLayout() {
        val decoration = DividerItemDecoration(myContext, 1, R.drawable.global_item_drvider)
        // This uses the same guard as the grid: any decoration already present stops the divider
        // from being added.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = LinearLayoutManager(myContext)
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(baseQuickAdapter, view, position)
        }
        // Taps on the placeholder area close the popup; the !! throws if the layout lacks
        // placeholder_view.
        contentView.findViewById<View>(R.id.placeholder_view)!!.setOnClickListener {
            onPlaceholderClick(it)
        }
    }

    /**
     * Gives single selection by clearing every flag and then setting only the tapped row. Tapping
     * row 2 of four sets rows 0, 1 and 3 to false and row 2 to true, redraws the list, then
     * reports row 2's option.
     */
    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        for (data in adapter.data) {
            data.selected = false
        }
        adapter.data[position].apply {
            selected = true
            adapter.notifyDataSetChanged()
            // The "all" row maps to null so that listeners receive no option object for it.
            onItemSelected?.invoke(when (adapter.data[position].key) {
                "all" -> null
                else -> adapter.data[position]
            })
        }
    }

    private fun onPlaceholderClick(view: View) {
        dismiss()
    }

    /**
     * Unlike a click, this never calls onItemSelected. If several options share the key, all of
     * them end up selected.
     */
    private fun selectByKey(key: String) {
        for (data in adapter.data) data.selected = data.key == key
        adapter.notifyDataSetChanged()
    }

    class Adapter(private val config: ListFilterConfig?) :
        BaseQuickAdapter<TimeOption, BaseViewHolder>(R.layout.global_selector_item2) {
        /**
         * One item layout serves all three modes: setGone(id, true) shows a view and false hides
         * it, so each branch shows either city_name_button or linear_item_layout.
         */
        override fun convert(helper: BaseViewHolder, item: TimeOption) {
            val config = this.config
            when (config?.childViewType) {
                // Linear mode hides the button and shows the label row, and the item_icon is
                // visible only on the selected row.
                FilterLayout.LINEAR -> {
                    val cityNameButton = R.id.city_name_button
                    helper.setGone(cityNameButton, false)
                    helper.setGone(R.id.linear_item_layout,true)
                    helper.setText(R.id.item_label, item.display)
                    if (item.selected){
                        helper.setTextColor(R.id.item_label, ContextCompat.getColor(mContext,R.color.c3477FF))
                    }else{
                        helper.setTextColor(R.id.item_label, ContextCompat.getColor(mContext,R.color.color_111111))
                    }
                    helper.setGone(R.id.item_icon,item.selected)
                }
                // Flexbox mode shows the button with wrap-content size. It takes only a right and
                // a bottom margin, plus symmetric padding, all converted from the config's dp
                // values and defaulting to 0.
                FilterLayout.FLEX_BOX -> {
                    helper.setGone(R.id.city_name_button, true)
                    helper.setGone(R.id.linear_item_layout, false)
                    helper.setText(R.id.city_name_button, item.display)
                    val view = helper.getView<TextView>(R.id.city_name_button)
                    val layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                        setMargins(
                            DensityUtils.dp2px(mContext, 0F), DensityUtils.dp2px(
                                mContext,
                                0F
                            ), DensityUtils.dp2px(mContext, config?.marginRight ?: 0F),
                            DensityUtils.dp2px(
                                mContext,
                                config?.marginBottom ?: 0F
                            )
                        )
                    }
                    view.layoutParams = layoutParams
                    val left = DensityUtils.dp2px(mContext, config?.paddingHorizontal ?: 0F)
                    val top= DensityUtils.dp2px(mContext, config?.paddingVertical ?: 0F)
                    val right=  DensityUtils.dp2px(mContext, config?.paddingHorizontal ?: 0F)
                    val bottom= DensityUtils.dp2px(mContext, config?.paddingVertical ?: 0F)
                    view.setPadding(left,top,right,bottom)

                    // Both branches set the text colour and the background, because view holders
                    // are reused and would otherwise keep the previous row's style.
                    if (item.selected) {
                        helper.setTextColor(R.id.city_name_button, mContext.resources.getColor(R.color.white))
                        helper.setBackgroundRes(R.id.city_name_button, R.drawable.bg_btn_blue_16)
                    } else {
                        helper.setTextColor(R.id.city_name_button, mContext.resources.getColor(R.color.color_111111))
                        helper.setBackgroundRes(R.id.city_name_button, R.drawable.bg_f8f8f8_default_17_radius)
                    }
                }
                else -> {
                    // Grid mode stretches the root and the button to the full cell width (-1) with
                    // wrap-content height (-2), then fixes the button at 12sp text and 30dp
                    // height.
                    val rootLayout = helper.getView<RelativeLayout>(R.id.root_layout)
                    val tv = helper.getView<AppCompatTextView>(R.id.city_name_button)
                    val layoutParams = RelativeLayout.LayoutParams(-1, -2)
                    rootLayout.layoutParams=layoutParams
                    tv.layoutParams=layoutParams
                    tv.textSize=12F
                    tv.height=DensityUtils.dp2px(mContext,30F)
                    helper.setGone(R.id.city_name_button, true)
                    helper.setGone(R.id.linear_item_layout, false)
                    helper.setText(R.id.city_name_button, item.display)
                    // As in flexbox mode, the selected and unselected states each set both the
                    // colour and the background so that a recycled row is fully restyled.
                    if (item.selected) {
                        helper.setTextColor(R.id.city_name_button, mContext.resources.getColor(R.color.white))
                        helper.setBackgroundRes(R.id.city_name_button, R.drawable.bg_btn_blue_16)
                    } else {
                        helper.setTextColor(R.id.city_name_button, mContext.resources.getColor(R.color.color_111111))
                        helper.setBackgroundRes(R.id.city_name_button, R.drawable.bg_f8f8f8_default_17_radius)
                    }
                }
            }
        }
    }
}
