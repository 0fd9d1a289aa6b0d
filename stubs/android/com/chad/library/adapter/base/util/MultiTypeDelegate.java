/*
 * Stand-in for the list-adapter library's MultiTypeDelegate (com.chad.library.adapter.base.util,
 * 2.9-style API), which no registry here serves. Only the members the app calls.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/**
 * Picks a view type per item for a BaseQuickAdapter and maps each type to a row layout.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    /** The view type of this item; it must be one registered with a layout. */
    public abstract int getItemType(T t);

    /** Registers the layouts as types 0, 1, 2... after those already registered. */
    public MultiTypeDelegate<T> registerItemTypeAutoIncrease(int... layoutResIds) {
        for (int layoutResId : layoutResIds) {
            layouts.put(layouts.size(), layoutResId);
        }
        return this;
    }

    /** The layout registered for this type. */
    public int getLayoutId(int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalArgumentException("no layout registered for view type " + viewType);
        }
        return layouts.valueAt(index);
    }
}
