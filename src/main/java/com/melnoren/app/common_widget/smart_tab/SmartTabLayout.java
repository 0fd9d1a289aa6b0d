package com.melnoren.app.common_widget.smart_tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnoren.app.common.R;

import java.util.List;

/**
 * A row of tab titles over the SmartTabIndicator strip, scrolling sideways when they do not fit. It
 * works without a ViewPager: the screen sets the titles, selects a tab and hears which one is tapped.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /** Colours of the indicator and the dividers by tab position. */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final SmartTabIndicator tabStrip;
    private OnTabClickListener onTabClickListener;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SmartTabIndicator(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /** One tab a title, the first one selected. */
    public void setTitles(List<String> titles) {
        tabStrip.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                selectTab(position);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selectTab(0);
    }

    /** Moves the indicator under the tab and scrolls it into the middle; an index without a tab is ignored. */
    public void selectTab(int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.c3477FF : R.color.color_111111));
        }
        tabStrip.onPageScrolled(position, 0f);
        View tab = tabStrip.getChildAt(position);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }
}
