/*
 * Callbacks for showing a toast described by a JSToastBean and for showing or hiding loading.
 */
package com.melnoren.app.jsBridge.jsInterface;

import com.melnoren.app.jsBridge.bean.JSToastBean;

/**
 * 功能：jsbridge JS接口回调监听
 */
public interface IJSBusinessListener {
    void showToast(JSToastBean jsToastBean);
    void showLoading();
    void hideLoading();
}
