/*
 * Base for drop-down filter popups: the subclass builds the window lazily, show places it under
 * the anchor, and the state listener hears true on show and false on dismiss.
 */
package filter.dropdown

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import com.melnoren.app.common_widget.dropdown.filter.IFilterStateChangeLinter

import filter.model.FilterGroup
import filter.model.FilterTab

abstract class FilterPopupBase(val context: Context) {

    var filterStateChangeLinter: IFilterStateChangeLinter? = null

    abstract fun createPopupWindow(): PopupWindow

    /**
     * createPopupWindow runs at most once, on the first read of popupWindow.
     */
    private val popupWindowLazy = lazy { createPopupWindow() }

    val popupWindow: PopupWindow by popupWindowLazy

    open fun show(anchor: View, filterTab: FilterTab) {
        popupWindow.showAsDropDown(anchor, 0, 0)
        filterStateChangeLinter?.filterStateChange(true)
        popupWindow.setOnDismissListener { onPopupDismissed(this) }
    }


    private fun onPopupDismissed(ins: FilterPopupBase) {
        //popup 关闭后，恢复状态
        ins.filterStateChangeLinter?.filterStateChange(false)
    }


    abstract var filterConditions: List<FilterGroup>
}
