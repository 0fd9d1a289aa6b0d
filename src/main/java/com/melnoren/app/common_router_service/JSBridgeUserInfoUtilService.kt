package com.melnoren.app.common_router_service

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

interface JSBridgeUserInfoUtilService : IProvider {
    /**
     * 获取 ACCOUNT_ID (id)
     */
    fun getAccountId(): String

    /**
     * 获取 ACCOUNT_NAME
     */
    fun getAccountName(): String

    /**
     * 获取 LOGIN_HEADER_IMAGE
     */
    fun getLoginHeaderImage(): String

    /**
     * 获取 LOGIN_USER_NAME
     */
    fun getLoginUserName(): String

    /**
     * 获取 LOGIN_MOBILE
     */
    fun getLoginMobile(): String

    /**
     * 登出
     */
    fun logout(activity: Activity)

    /**
     * 更新经销商会员信息
     */
    fun refreshDealerPlusInfo()
}
