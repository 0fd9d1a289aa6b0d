/*
 * Limits a RecyclerView's measured height to maxHeight pixels, which comes from the maxHeight XML
 * attribute or from setMaxHeight. When maxHeight is positive, onMeasure swaps the parent's height
 * spec for an AT_MOST spec of maxHeight, even if the parent offered an exact or smaller height, so
 * the list wraps its content up to that cap.
 */
package com.melnoren.app.common_widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.recyclerview.widget.RecyclerView
import com.melnoren.app.common.R

/**
 * @Description 实现可配置最大高度的RecyclerView
 */
class MaxHeightRecyclerView : RecyclerView {

    /**
     * This constructor reads no attributes, so maxHeight stays 0 and there is no cap until
     * setMaxHeight is called.
     */
    constructor(@NonNull context: Context) : super(context)
    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(context, attrs)
    }

    private var maxHeight: Int = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        invalidate()
    }

    /**
     * 初始化属性
     */
    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView)
        // match_parent and wrap_content come back as negative values, so they leave the cap off
        // just as 0 does.
        maxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var mHeightMeasureSpec = heightMeasureSpec
        mHeightMeasureSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }

}
