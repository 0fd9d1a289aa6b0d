/*
 * Declares a ViewGroup that is also its own click and long-click listener; as written, its layout
 * pass positions no children, a click does nothing and a long press is never consumed.
 */
package com.lorvalix.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class LabelsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), View.OnClickListener, View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        return false
    }

    override fun onClick(v: View?) {
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }
}
