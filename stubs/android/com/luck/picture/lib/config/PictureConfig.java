// Stand-in for the image picker's PictureConfig (com.luck.picture.lib): the request code that a
// gallery pick returns under by default.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
