/*
 * Adds a clear button to a text field. The right compound drawable appears only while the field
 * has focus and holds text, and a finger lifted inside it empties the text. init registers the
 * view as its own focus listener and text listener, so onFocusChange and onTextChanged keep the
 * icon in step. Clearing the text in onTouchEvent fires onTextChanged, which then hides the icon
 * again.
 */
package com.melnoren.app.common.tools.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoren.app.R;

/**
 * 自定义带清除功能的输入框
 */

public class ClearTextEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextWatcher {

    //清除图标
    public Drawable clearIcon;

    //控件是否有焦点
    public boolean hasFocus;


    public ClearTextEditText(Context context) {
        this(context, null);
    }

    public ClearTextEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearTextEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Takes the right drawable from XML, slot 2 of left/top/right/bottom, or a default icon. It
     * then hides the icon and attaches the listeners. A later setOnFocusChangeListener call from
     * outside would replace this view as listener, and the icon would stop following focus.
     */
    public final void init() {
        //获取clearIcon
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_video_close);
        }

        // setCompoundDrawables uses the drawable's current bounds, so without this the icon would
        // draw with whatever bounds it already had.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认隐藏clearIcon
        setClearIconVisible(false);
        //设置焦点改变监听
        setOnFocusChangeListener(this);
        //设置输入框文本改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //计算clearIcon的位置
                int x = (int) event.getX();
                // The strip between the total right padding and the plain right padding is where
                // the right drawable sits. While the icon is hidden both values are equal, so no x
                // passes and a tap cannot clear.
                boolean clickIconX = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
                int clearHeight = clearIcon.getBounds().height();
                int clickY = (int) event.getY();
                // The icon is centred vertically. With height 100 and icon height 40 its top is
                // 30, so y must lie strictly between 30 and 70.
                int clickIcon = (getHeight() - clearHeight) / 2;
                boolean clickIconY = clickY > clickIcon && clickY < (clickIcon + clearHeight);

                //若点击点在的位置在CleanIcon上
                if (clickIconY && clickIconX) {
                    getText().clear();
                }
            }
        }
        // The default handling still runs after a clear, so cursor placement and focus work as
        // usual.
        return super.onTouchEvent(event);
    }

    /**
     * Runs the same hit test as onTouchEvent but only reports the result and leaves the text
     * alone.
     */
    public boolean isClearIconTouched(MotionEvent event) {
        boolean clearable = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //计算clearIcon的位置
            int x = (int) event.getX();
            boolean clickIconX = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            int clearHeight = clearIcon.getBounds().height();
            int clickY = (int) event.getY();
            int clickIcon = (getHeight() - clearHeight) / 2;
            boolean clickIconY = clickY > clickIcon && clickY < (clickIcon + clearHeight);

            //若点击点在的位置在CleanIcon上
            if (clickIconY && clickIconX) {
                clearable = true;
            }
        }
        return clearable;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The stored flag lets onTextChanged show the icon only while focused. Losing focus always
        // hides it, even when text remains.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right slot changes. The other three drawables are read back and passed through
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
