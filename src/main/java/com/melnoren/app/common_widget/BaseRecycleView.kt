/*
 * Shows a separate empty view in place of this list whenever the adapter has no items. Setting an
 * adapter moves the EmptyStateObserver registration from the old adapter to the new one. The
 * observer calls updateEmptyState on each data change, and that method gives this list and
 * emptyView opposite visibilities from the adapter's item count. Assigning emptyView does not run
 * this check by itself.
 */
package com.melnoren.app.common_widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 空数据显示
 */
class BaseRecycleView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var emptyView: View? = null
        set(value) {
            field = value
            // The view is added to this list's parent, so it sits beside the list, unless it
            // already has a parent.
            (parent as? ViewGroup)?.let {
                if (value != null && value.parent == null) it.addView(value)
            }
        }

    /**
     * 数据监听
     */
    private val observer = EmptyStateObserver(this)

    /**
     * 更新空展示图状态
     */
    fun updateEmptyState() {
        // With no adapter nothing is changed, so both views keep their last visibility.
        adapter?.let {
            if (it.itemCount == 0) {
                emptyView?.visibility = View.VISIBLE
                visibility = View.GONE
            } else {
                emptyView?.visibility = View.GONE
                visibility = View.VISIBLE
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter ?: return
        adapter.registerAdapterDataObserver(observer)
        // Runs the check once now, because registering an observer fires no callback for items the
        // adapter already holds.
        observer.onChanged()
    }

}
