package filter.model

import android.view.View
import filter.dropdown.FilterPopupBase

/**
 * JvmOverloads lets Java callers omit onClick and handleBySelf, defaulting to null and false.
 */
class FilterTab @JvmOverloads constructor(
    val tabText: String,
    val filterMenu: FilterPopupBase,
    /**
     * tabs item click listener
     */
    val onClick: View.OnClickListener? = null,
    /**
     * self handle filter tab layout
     */
    val handleBySelf: Boolean = false
)
