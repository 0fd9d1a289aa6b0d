// Stand-in for the image picker's TitleBarStyle (com.luck.picture.lib): the look of its title bar.
// This stand-in has no screens, so the values are only held.
package com.luck.picture.lib.style;

public class TitleBarStyle {

    public int titleLeftBackResource;
    public boolean isHideCancelButton;
    public int titleBackgroundColor;
    private int titleDrawableRightResource;
    private int titleTextColor;
    private int titleCancelTextColor;

    public void setTitleDrawableRightResource(int resource) {
        titleDrawableRightResource = resource;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleCancelTextColor(int color) {
        titleCancelTextColor = color;
    }
}
