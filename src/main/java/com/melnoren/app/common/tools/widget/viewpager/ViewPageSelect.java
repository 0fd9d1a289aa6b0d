/*
 * Draws a row of page-indicator dots, one ImageView per page, and moves the highlight between
 * them. setSize stores the page count, picks a horizontal margin that shrinks as the count grows,
 * and rebuilds the row. setPosition then swaps the selected and normal drawables on two dots.
 * setIndicatorResources only changes the ids read at the next build or switch, so it belongs
 * before setSize.
 */
package com.melnoren.app.common.tools.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnoren.app.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPageSelect extends LinearLayout {
    /**
     * Null until the first build, then rebuilt from scratch each time in the same order as the
     * child views.
     */
    public List<ImageView> indicators;
    /**
     * Index of the dot currently drawn as selected; reset to 0 on each rebuild.
     */
    public int position = 0;
    public int pageCount;
    /**
     * Left and right margin of each dot, set by setSize before each build.
     */
    public int margin = 25;
    public Context context;
    public int selectedResId = R.drawable.ic_selector_navigation_select;
    public int normalResId = R.drawable.ic_selector_navigation;
    public ViewPageSelect(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPageSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 创建导航小圆点
     */
    public final void buildIndicators() {
        // Rebuilding always leaves dot 0 selected, so position must match it.
        position = 0;
        indicators = new ArrayList<ImageView>();
        // Old dots are dropped so repeated builds never stack rows; with pageCount 0 the row ends
        // up empty.
        this.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this.context);
            if (i == 0) {
                imageView.setImageResource(selectedResId);
            } else {
                imageView.setImageResource(normalResId);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            //两个点设置左右间距
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(margin, 5, margin, 5);
            imageView.setLayoutParams(layoutParams);
            indicators.add(imageView);
            this.addView(imageView);
        }
    }

    public void setIndicatorResources(int selectedResId, int normalResId) {
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
    }

    /**
     * 滑动设置定位点
     */
    public void setPosition(int pagePosition) {
        // buildIndicators must have run and pagePosition must lie in 0..pageCount-1, or
        // indicators.get throws.
        // The old dot is cleared first, so selecting the current page again keeps it selected.
        indicators.get(position).setImageResource(normalResId);
        indicators.get(pagePosition).setImageResource(selectedResId);
        position = pagePosition;
    }

    /**
     * 设置叶子数量
     */
    public void setSize(int count) {
        pageCount = count;
        // Larger counts get tighter spacing so the row fits: 10 pages give 25, 18 give 20, 22 give
        // 15, 27 give 12, and 30 or more give 8.
        if (count < 15) {
            margin = 25;
        } else if (count < 20) {
            margin = 20;
        } else if (count < 25) {
            margin = 15;
        } else if (count < 30) {
            margin = 12;
        } else {
            margin = 8;
        }
        buildIndicators();
    }
}
