/*
 * Holds one auction hall page result with its restrictions and three integer counts.
 */
package com.melnoren.auction.home.bean

import com.melnoren.common_net.net.entity.PageListBean

data class AuctionHallResponseBean(
    var appListRestrictions: RestrictionsBean?,
    var pageResult: PageListBean<HallItemBean>?,
    var shadeNum: Int,
    var lightNum: Int,
    var favNum: Int
)
