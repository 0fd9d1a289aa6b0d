/*
 * Registers, under an ARouter path, a JSBridge utility service that stores the context given to
 * init. Cookie setting, cookie reading and config lookup are forwarded unchanged to JSBridgeUtils.
 */
package app.jsbridge

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.app.common_router_service.JSBridgeUtilService
import com.melnoren.app.jsBridge.JSBridgeUtils

@Route(path = "/partner/JSBridgeUtilServiceImpl")
class UtilServiceImpl : JSBridgeUtilService {
    var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    override fun setArrayCookies(host: String, cookie: String) {
        JSBridgeUtils.setArrayCookies(host, cookie)
    }

    override fun getCookies(): String {
        return JSBridgeUtils.getCookies()
    }

    override fun getConfigValue(): String {
        return JSBridgeUtils.getConfigValue()
    }

}
