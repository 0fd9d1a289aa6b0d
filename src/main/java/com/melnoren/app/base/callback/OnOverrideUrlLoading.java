/*
 * Interface that hands one URL string, as received, to whoever implements it.
 */
package com.melnoren.app.base.callback;

public interface OnOverrideUrlLoading {
    void overrideUrlLoading(String url);
}
