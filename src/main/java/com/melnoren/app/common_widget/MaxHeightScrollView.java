/*
 * Caps the height of a NestedScrollView so that content taller than the cap scrolls instead of
 * growing the view. The cap is the max_Height attribute or the value from setMaxHeight when it is
 * positive. Otherwise it is half the screen height minus 100 pixels. onMeasure applies the cap as
 * an AT_MOST spec on every measure pass.
 */
package com.melnoren.app.common_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;

import com.melnoren.app.common.R;

public class MaxHeightScrollView extends NestedScrollView {

	/**
	 * Every constructor sets this, so onMeasure can reach the WindowManager through it.
	 */
	public Context context;
	public int maxHeight = 0;

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MaxHeightScrollView(Context context) {
		super(context);
		this.context = context;
	}

	public final void init(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
		// A missing attribute gives 0, and match_parent or wrap_content come back negative, so all
		// three fall through to the screen-based cap in onMeasure.
		maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_max_Height, 0);
		typedArray.recycle();

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			// Example: a screen 1920 pixels tall gives 1920 / 2 - 100 = 860 pixels.
			int maxH = outMetrics.heightPixels * 1 / 2 - 100;
			if (maxHeight > 0) {//自定义了高度
				// AT_MOST replaces the spec the parent passed in, so the cap holds even under a
				// parent that allows unbounded height.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
			} else {//未自定义高度
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.AT_MOST);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The new value takes effect at the next measure pass, because no layout is requested here.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
}
