/*
 * Wraps an optional lambda as a ThrottledClickListener; onThrottledClick invokes it, and a null
 * lambda does nothing.
 */
package com.melnoren.app.common_widget

import android.view.View
import app.download.ThrottledClickListener

class ButtonClickListener(private val onClick: (() -> Unit)?) : ThrottledClickListener() {

    override fun onThrottledClick(view: View?) {
        onClick?.invoke();
    }
}
