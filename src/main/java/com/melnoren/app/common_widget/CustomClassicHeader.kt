package com.melnoren.app.common_widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * The lists' pull-down header: SmartRefreshLayout's classic arrow, text and time.
 */
class CustomClassicHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ClassicsHeader(context, attrs)
