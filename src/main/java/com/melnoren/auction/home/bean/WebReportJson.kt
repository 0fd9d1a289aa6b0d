/*
 * Groups report fields; only categoryCode and itemCode are var, so they can be reassigned after
 * construction.
 */
package com.melnoren.auction.home.bean

data class WebReportJson(
        var categoryCode: String?,
        var itemCode: String?,
        val unid: String?,
        val source: String?,
        val detectionType: String?,
        val checkPointTime: String?
)
