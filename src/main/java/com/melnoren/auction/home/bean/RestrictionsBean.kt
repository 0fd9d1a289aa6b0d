package com.melnoren.auction.home.bean

//访问限制
data class RestrictionsBean(
        //注册日期
        var accounTregisterTime: String?,
        //注册日期限制标识
        var accounTregisterTimeFlag: Boolean,
        //账户余额
        var accountBalance: String?,
        //账户余额限制标识
        var accountBalanceFlag: Boolean,
        //备案审核状态
        var qualifyAuditStatus: Int,
        //开户类型
        var accountOpenType: Int
)
