package com.melnoren.auction.mine.bean

/**
 * 保证金账户信息
 */
data class BondBean(
    val accountId: String?, //账号
    val accountBalance: String?, //账户余额
    val aucPermissions: Int?, //竞拍权限
    val accountOpenType: Int?, //账户开通状态
    val topUpRemindRemark: String?, //账户充值描述
    var authenticationStatus: Int = 0, //认证状态
)
