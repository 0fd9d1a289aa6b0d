// Stand-in for the image picker's UriToFileTransformEngine (com.luck.picture.lib): the app's hook
// that copies each picked file into its own sandbox and reports the copy's path.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public interface UriToFileTransformEngine {

    void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call);
}
