/*
 * Lays the index strings set by setIndexItems in equal rows over the view's height and maps each
 * touch's y to one row. Down and move events select a row and call the listener when the row
 * changes; up and cancel clear it, and every handled event redraws.
 */
package com.melnoren.app.common.tools.widget.quickpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.image2.DensityUtils;

/**
 * The quick picker's letter bar: the index letters in a column, spread over the bar's height. Touching or
 * sliding over a letter selects it (drawn in blue) and tells the listener the letter and its position.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexItems = new ArrayList<>();
    private OnSelectIndexItemListener listener;
    /**
     * Row being touched, -1 when none; only drawing and the change check read it.
     */
    private int selected = -1;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.spToPx(context, 11f));
    }

    public void setIndexItems(ArrayList<String> items) {
        // A null list becomes empty, which makes the bar draw nothing and ignore touches.
        indexItems = items == null ? new ArrayList<>() : items;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Returns 0 for an empty list rather than dividing by its size.
        return indexItems.isEmpty() ? 0 : (float) getHeight() / indexItems.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < indexItems.size(); i++) {
            paint.setColor(i == selected ? Color.parseColor("#3477FF") : Color.parseColor("#666666"));
            canvas.drawText(indexItems.get(i), getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so the bar does not take the gesture.
        if (indexItems.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else {
            // With height 440 and 22 items each row is 20 px; y 95 gives 4.75, truncated to 4, and
            // y outside the view clamps to 0 or 21.
            int index = Math.max(0, Math.min(indexItems.size() - 1, (int) (event.getY() / itemHeight())));
            // Sliding within one row reports only once; selected is still updated when no listener
            // is set.
            if (index != selected && listener != null) {
                listener.onSelectIndexItem(indexItems.get(index), index);
            }
            selected = index;
        }
        invalidate();
        return true;
    }
}
