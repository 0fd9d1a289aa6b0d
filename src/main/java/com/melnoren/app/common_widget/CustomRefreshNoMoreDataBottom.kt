package com.melnoren.app.common_widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.melnoren.app.common.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * The footer once the last page is in: the end-of-list line (ws_view_list_pull_end), no loading.
 */
class CustomRefreshNoMoreDataBottom @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SimpleComponent(context, attrs, 0), RefreshFooter {

    init {
        View.inflate(context, R.layout.ws_view_list_pull_end, this)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean = true
}
