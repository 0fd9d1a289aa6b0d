package com.melnoren.common_net.mvp

import androidx.lifecycle.LifecycleObserver

/**
 * 一个精简的MVP设计中的View接口
 */
interface IView {

    /**
     * 显示提示窗
     */
    fun showLoading(tip: String = "", cancelable: Boolean = false)

    /**
     * 隐藏提示窗
     */
    fun hideLoading()

    /**
     * 很多时候 view 层需要弹出一个 toast
     */
    fun safeToast(str: String)

    /**
     * 移除生命周期订阅函数
     */
    fun removeLifecycleObserver(observer: LifecycleObserver)


    /**
     * 跳转到 登陆page
     */
    fun toLogin()

}
