/*
 * Declares the cookie and config-value operations that the JS bridge resolves as a router-provided
 * service.
 */
package com.melnoren.app.common_router_service

import com.alibaba.android.arouter.facade.template.IProvider

interface JSBridgeUtilService : IProvider {
    /**
     * 设置 cookie
     */
    fun setArrayCookies(domain: String, cookies: String)

    /**
     * 获取 cookies
     */
    fun getCookies(): String

    /**
     * 获取配置值
     */
    fun getConfigValue(): String
}
