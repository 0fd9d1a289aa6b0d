package com.melnoren.app.common_widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * The lists' load-more footer while more pages may follow.
 */
class CustomClassicFoolter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs)
