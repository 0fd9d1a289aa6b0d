/*
 * A ViewPager whose touch interception survives an IllegalArgumentException from the base class.
 * The exception is logged and the event is treated as not intercepted.
 */
package com.melnoren.app.common.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtils.e("HackyViewPager  onInterceptTouchEvent", e.getMessage());
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
