// Stand-in for the image picker's SelectMainStyle (com.luck.picture.lib): the look of its grid
// screen. This stand-in has no screens, so the values are only held.
package com.luck.picture.lib.style;

public class SelectMainStyle {

    public int selectTextColor;
    public boolean isCompleteSelectRelativeTop;
    public int previewSelectTextColor;
    public boolean isDarkStatusBarBlack;
    public String selectText;
}
