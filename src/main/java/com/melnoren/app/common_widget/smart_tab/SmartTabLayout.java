package com.melnoren.app.common_widget.smart_tab;

/**
 * The tab strip's colour scheme, as SmartTabIndicator asks for it.
 */
public final class SmartTabLayout {

    private SmartTabLayout() {
    }

    /** Colours of the indicator and the dividers by tab position. */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }
}
