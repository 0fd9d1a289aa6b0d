// Stand-in for the image picker's PictureFileUtils (com.luck.picture.lib): the folder where the
// picker keeps its files (the sandbox copies of picked images), which the app's clear-cache deletes.
package com.luck.picture.lib.utils;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    public static String getDiskCacheDir(Context context) {
        File cache = context.getExternalCacheDir();
        return new File(cache != null ? cache : context.getCacheDir(), "picture_selector").getAbsolutePath();
    }
}
