/*
 * Connects adapter data events to one BaseRecycleView, which creates a single instance and
 * registers it on whichever adapter it currently holds. Each event only asks the list to recompute
 * its empty state. Positions, counts and payloads are ignored, and only the adapter's total item
 * count after the change decides what is shown. The range overrides call the base implementation
 * before onChanged.
 */
package com.melnoren.app.common_widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Every range callback is funnelled into onChanged, so inserts, removals, moves and item changes
 * all update the list's empty state.
 */
class EmptyStateObserver(private val list: BaseRecycleView) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        list.updateEmptyState()
    }
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        onChanged()
    }

    override fun onItemRangeChanged(
        positionStart: Int,
        itemCount: Int,
        payload: Any?
    ) {
        super.onItemRangeChanged(positionStart, itemCount, payload)
        onChanged()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        onChanged()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        onChanged()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        onChanged()
    }

}
