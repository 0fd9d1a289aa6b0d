/*
 * A ViewPager whose touch paging can be switched off through scrollEnabled or setScanScroll. When
 * paging is off, it never intercepts touches, so its children still receive them. It also consumes
 * any touches that reach it without turning pages.
 */
package com.melnoren.app.common_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * 通过设置这个属性，来控制是否允许滑动,默认, true允许滑动
     */
    public boolean scrollEnabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollEnabled) {
            return super.onTouchEvent(ev);

        }
        // Returning true claims the event while paging is off, so the superclass never sees it and
        // it does not bubble up to parent views.
        return true;
    }

    /**
     * 修改默认设置，重新设置是否允许划动
     */
    public void setScanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
