/*
 * Implements IView for the observers: loading and lifecycle calls do nothing, toasts are collected
 * in order, and a toLogin call sets wentToLogin. Tests poll that flag after a request the server
 * rejects.
 */
package com.melnoren.app.testsupport

import androidx.lifecycle.LifecycleObserver
import com.melnoren.common_net.mvp.IView

/** A screen that records what the observers ask of it. */
class RecordingView : IView {
    val toasts = mutableListOf<String>()
    var wentToLogin = false

    override fun showLoading(tip: String, cancelable: Boolean) {}
    override fun hideLoading() {}
    override fun safeToast(str: String) {
        toasts.add(str)
    }
    override fun removeLifecycleObserver(observer: LifecycleObserver) {}
    override fun toLogin() {
        wentToLogin = true
    }
}
