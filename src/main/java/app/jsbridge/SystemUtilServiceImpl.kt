/*
 * Registers, under an ARouter path, a JSBridge system utility whose init ignores its context and
 * which always reports the build type as "release".
 */
package app.jsbridge

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.melnoren.common_net.JSBridgeSystemUtilService

@Route(path = "/partner/JSBridgeSystemUtilServiceImpl")
class SystemUtilServiceImpl : JSBridgeSystemUtilService {

    override fun init(context: Context?) {
    }

    override fun getBuildType(): String {
        return "release"
    }
}
