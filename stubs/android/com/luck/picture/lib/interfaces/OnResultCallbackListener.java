// Stand-in for the image picker's OnResultCallbackListener (com.luck.picture.lib): receives the
// picked media, or onCancel when nothing was picked.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {

    void onResult(ArrayList<T> result);

    void onCancel();
}
