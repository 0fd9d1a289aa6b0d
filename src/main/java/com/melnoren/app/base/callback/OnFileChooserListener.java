package com.melnoren.app.base.callback;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The page's file request waits on this callback.
 */
public interface OnFileChooserListener {
    /**
     * Callback - used when the page wants to show a file chooser
     */
    void onShowFileChooser(ValueCallback<Uri[]> uploadMsgs);
}
