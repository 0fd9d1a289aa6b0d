package com.taoche.imageloader.listener;

import android.graphics.Bitmap;

/**
 * Hears whether an image could be fetched as a bitmap (GlideImageLoader.saveImage).
 */
public interface OnSaveImageListener {

    void onSuccess(Bitmap bitmap);

    void onFail();
}
