// Stand-in for the WheelView of the wheel picker library (com.contrarywind): a vertical wheel that
// shows the items of an ArrayWheelAdapter, five rows at a time, the selected one in the middle
// between two divider lines. Dragging turns it and it settles on the nearest item; tapping a row
// selects that row. A settled change is reported to the OnItemSelectedListener. Cyclic (the
// default) wraps past the ends.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.listener.OnItemSelectedListener;

import com.contrarywind.adapter.ArrayWheelAdapter;

/**
 * Keeps the selection as an item index plus a float centre position, and every select snaps the
 * position back to the index. A drag moves the position directly, and a release or cancel rounds
 * it to the nearest item at once. Unlike the library's wheel, this stub has no fling and no smooth
 * scroll animation.
 */
public class WheelView extends View {

    /**
     * Fixed here, whereas the library's wheel lets the caller set how many rows it shows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int currentItem;
    /** The item at the centre; fractional while the wheel is dragged. */
    private float position;
    private float downY;
    private float downPosition;
    private float textSize;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20f);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        select(currentItem, false);
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        select(currentItem, false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        select(currentItem, false);
    }

    /** @param size in sp */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    /** Moves the text this many pixels right of the centre (left when negative). */
    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    /** Drawn after the centre item only. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    private String text(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    private void select(int index, boolean byUser) {
        int count = count();
        int item = count == 0 ? 0 : cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        boolean changed = item != currentItem;
        currentItem = item;
        position = item;
        invalidate();
        if (byUser && changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, paint.measureText(text(i) + (label == null ? "" : label)));
        }
        int width = (int) Math.ceil(widest) + Math.abs(textXOffset) * 2 + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = cyclic ? (i % count + count) % count : i;
            if (index < 0 || index >= count) {
                continue;
            }
            boolean center = Math.abs(i - position) < 0.5f;
            paint.setColor(center ? textColorCenter : textColorOut);
            String text = text(index) + (center && label != null ? label : "");
            canvas.drawText(text, getWidth() / 2f + textXOffset, centerY + (i - position) * itemHeight + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = event.getY();
                downPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                position = downPosition - (event.getY() - downY) / itemHeight();
                if (!cyclic) {
                    position = Math.max(0, Math.min(count() - 1, position));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float target = position;
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // a tap: the row under the finger
                    target = downPosition + (event.getY() - getHeight() / 2f) / itemHeight();
                    performClick();
                }
                // Settles with no inertia, so a quick flick stops where the finger left it, unlike
                // the library's wheel, which keeps scrolling after a fling.
                select(Math.round(target), true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(Math.round(position), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
