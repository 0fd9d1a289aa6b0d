/*
 * Builds the popup view from the grid config and the last filter data, and maps filterConditions
 * onto the view's selection.
 */
package dropdown

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.melnoren.app.common_widget.dropdown.filter.PopMoreSelectView
import filter.dropdown.FilterPopupBase
import filter.dropdown.GridConfig
import filter.model.FilterGroup
import filter.model.MoreFilterData

/**
 * The "更多" tab of the filter bar: option groups in a PopMoreSelectView. 确定 reports the picked
 * options of every group to the bar and closes.
 */
class FilterGridPopup(private val activity: FragmentActivity, private val config: GridConfig) :
    FilterPopupBase(activity) {

    /**
     * Kept so createPopupWindow can fill a newly built view with the latest data.
     */
    private var filterData: List<MoreFilterData> = emptyList()

    /**
     * The cast holds because createPopupWindow returns a PopMoreSelectView.
     */
    private val selectView: PopMoreSelectView
        get() = popupWindow as PopMoreSelectView

    override fun createPopupWindow(): PopupWindow {
        val view = PopMoreSelectView(activity, config)
        view.setFilters(filterData)
        // On confirm the picked conditions go to the bar's listener when one is set, and the popup
        // closes either way.
        view.onResult = {
            filterStateChangeLinter?.setFilterData(it.toMutableList())
            view.dismiss()
        }
        view.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    fun setFilterData(filterData: List<MoreFilterData>) {
        this.filterData = filterData
        selectView.setFilters(filterData)
    }

    /**
     * Reading collects the current picks from the view; writing resets the view's selection to a
     * copy of the given groups.
     */
    override var filterConditions: List<FilterGroup>
        get() = selectView.collectFilterConditions()
        set(value) {
            selectView.resetSelection(value.toMutableList())
        }
}
