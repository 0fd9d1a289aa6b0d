package com.lorvalix.base.widget.decoration;

/**
 * A list item that belongs to a group with a sticky title (app.suspension.SuspensionDecoration).
 */
public interface ISuspensionInterface {

    /** Whether the item's group gets a title band. */
    boolean isShowSuspension();

    /** The group the item belongs to, such as a letter; it is the text of the title band. */
    String getSuspensionTag();

    /** Whether the title is drawn above this item. */
    boolean showLabel();
}
