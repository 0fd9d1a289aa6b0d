/*
 * Shows a vehicle brand, series and model choice as one clickable filter row. The init block
 * inflates the shared staggered-grid layout and switches it to its custom row. bindData then fills
 * that row from a MoreFilterData. A click opens the brand picker, and the pick is written back
 * into the same filterData list that the caller passed in.
 */
package com.melnoren.app.common_widget.dropdown.more_filter_views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.download.ThrottledClickListener
import app.image.DateUtils2.nowMillis
import com.blankj.utilcode.util.ObjectUtils
import com.melnoren.app.common.R
import filter.model.FilterOption
import filter.model.MoreFilterData

/**
 * The view is built on the activity's base context, and the activity itself is kept so that clicks
 * can reach its supportFragmentManager.
 */
class VehicleLabelSelectView(var activity: FragmentActivity):RelativeLayout(activity.baseContext){

    init {
        inflate2(activity)
    }

    /**
     * Builds the row text from the options' display values, for example brand "A", series "B" and
     * no model gives "AB".
     */
    fun buildSelectionText(
        brandOption: FilterOption?,
        seriesOption: FilterOption?,
        modelOption: FilterOption?
    ): String? {
        var text = ""
        // Options that are present are joined with no separator, in brand, series, model order.
        if (ObjectUtils.isNotEmpty(brandOption)) text += brandOption?.display
        if (ObjectUtils.isNotEmpty(seriesOption)) text += seriesOption?.display
        if (ObjectUtils.isNotEmpty(modelOption)) text += modelOption?.display
        // When ObjectUtils.isEmpty(text) holds, the placeholder 请选择 is shown instead of the joined text.
        return if (ObjectUtils.isEmpty(text)) "请选择" else text
    }

    /**
     * Hides the grid and its title and shows the custom row. The findViewById calls with !! throw
     * if the inflated layout lacks any of these ids.
     */
    fun showCustomLayout() {
        findViewById<RecyclerView>(R.id.staggered_grid_select_recycler)!!.visibility = View.GONE
        findViewById<TextView>(R.id.staggered_grid_select_title)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.staggered_grid_select_custom_layout)!!.visibility = View.VISIBLE
    }


    fun inflate2(context: Context) {
        // Passing this as the root attaches the inflated layout directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.more_filter_staggered_grid_select_layout, this)
        showCustomLayout()
    }

    /**
     * Returns this so that creation and binding can be chained.
     */
    fun bindData(data: MoreFilterData):VehicleLabelSelectView{
        val customContent = findViewById<TextView>(R.id.staggered_grid_select_custom_content)!!
        val customLabel = findViewById<TextView>(R.id.staggered_grid_select_custom_label)!!

        val customTitle = data.filterTitle
        customLabel.text = customTitle
        // Only picked options are looked up by key, so after a reset the section shows 请选择.
        val brandOption = data.filterData.find { it.key == "key_brand" && it.selected }
        val seriesOption = data.filterData.find { it.key == "key_series" && it.selected }
        val modelOption = data.filterData.find { it.key == "key_model" && it.selected }
        customContent.text =buildSelectionText(brandOption,seriesOption,modelOption)
        customContent.setOnClickListener(object :ThrottledClickListener(){
            override fun onThrottledClick(view: View?) {
                SelectTransferFragment.pickBrand(activity.supportFragmentManager) { bean ->
                    data.filterData.clear()
                    data.filterData.add(FilterOption("key_brand", bean?.brandName ?: "", true,bean?.brandId ?:"", selectedTime = nowMillis()))
                    data.filterData.add(FilterOption("key_series", bean?.serialName ?: "", true,bean?.serialId ?:"", selectedTime = nowMillis()))
                    data.filterData.add(FilterOption("key_model", bean?.carName ?: "", true,bean?.carId ?:"", selectedTime = nowMillis()))
                    // The row shows carFullName from the pick, not the text that
                    // buildSelectionText would join.
                    customContent.text = (bean?.carFullName)
                }
            }
        })

        return this
    }
}
