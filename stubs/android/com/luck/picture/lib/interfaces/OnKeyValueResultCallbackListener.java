// Stand-in for the image picker's OnKeyValueResultCallbackListener (com.luck.picture.lib): reports a
// sandbox copy (resultPath) under the path it was made from (srcPath).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {

    void onCallback(String srcPath, String resultPath);
}
