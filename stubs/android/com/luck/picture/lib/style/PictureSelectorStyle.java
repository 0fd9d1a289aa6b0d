// Stand-in for the image picker's PictureSelectorStyle (com.luck.picture.lib): the look of the
// picker's screens. This stand-in has no screens, so the styles are only held.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {

    public SelectMainStyle selectMainStyle;
    public BottomNavBarStyle bottomBarStyle;
    public TitleBarStyle titleBarStyle;
}
