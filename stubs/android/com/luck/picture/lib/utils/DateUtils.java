// Stand-in for the image picker's DateUtils (com.luck.picture.lib): the current time, which the app
// appends to a page URL so that it is not served from a cache.
package com.luck.picture.lib.utils;

public final class DateUtils {

    private DateUtils() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
