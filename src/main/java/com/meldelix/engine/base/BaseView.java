/*
 * Declares the callbacks a screen offers to the logic behind it: sending the user to login,
 * reporting messages, loading and network-failure states, empty states, and closing.
 */
package com.meldelix.engine.base;

import android.view.View;

public interface BaseView {
    void toLoginPage();

    boolean isCurrentpageFinish();

    void showMessage(int type, String strMsg);

    void onLoading();

    void showNetFailureUI(int errorType, String err);

    void showEmptyUI(boolean isShow);

    /**
     * Each showEmptyUI overload adds fields, up to title, message, subtitle, image, button label
     * and click listener.
     */
    void showEmptyUI(boolean isShow, String title);

    void showEmptyUI(boolean isShow, String title, int imgRes);

    void showEmptyUI(boolean isShow, String title, int imgRes, String buttonName, View.OnClickListener listener);

    void showEmptyUI(boolean isShow, String title, String message, int imgRes, String buttonName, View.OnClickListener listener);

    void showEmptyUI(boolean isShow, String title, String message, String subTitle, int imgRes, String buttonName, View.OnClickListener listener);

    void hideLoading();

    void finishActivity();
}
