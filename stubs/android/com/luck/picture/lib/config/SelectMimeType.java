// Stand-in for the image picker's SelectMimeType (com.luck.picture.lib): which kind of media the
// gallery or camera is opened for. This stand-in serves images only.
package com.luck.picture.lib.config;

public final class SelectMimeType {

    private static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
