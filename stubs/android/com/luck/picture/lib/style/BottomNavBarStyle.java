// Stand-in for the image picker's BottomNavBarStyle (com.luck.picture.lib): the look of its bottom
// bar. This stand-in has no screens, so the values are only held.
package com.luck.picture.lib.style;

public class BottomNavBarStyle {

    public boolean isCompleteCountTips;
    public int bottomNarBarBackgroundColor;
    private int bottomPreviewSelectTextColor;
    private int bottomPreviewNormalTextColor;
    private int bottomSelectNumTextColor;

    public void setBottomPreviewSelectTextColor(int color) {
        bottomPreviewSelectTextColor = color;
    }

    public void setBottomPreviewNormalTextColor(int color) {
        bottomPreviewNormalTextColor = color;
    }

    public void setBottomSelectNumTextColor(int color) {
        bottomSelectNumTextColor = color;
    }
}
