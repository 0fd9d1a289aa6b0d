/*
 * ARouter provider interface exposing a single build type string.
 */
package com.melnoren.common_net

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 打包类型
 */
interface JSBridgeSystemUtilService : IProvider {

    fun getBuildType(): String

}
