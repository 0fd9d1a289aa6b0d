/*
 * Serializable page wrapper for Gson; alternate names let one class parse several server formats,
 * e.g. a "clues" or "pageList" array fills list and "lastPage" fills isLastPage.
 */
package com.melnoren.common_net.net.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PageListBean<D>(
    @SerializedName(value = "totalCount", alternate = ["rowCount", "count","total"])
    val totalCount: Int,
    val pageIndex: Int? = 0,
    val pageSize: Int? = 0,
    val pageCount: Int? = 0,
    @SerializedName(value = "topicList", alternate = ["clues","list","dataList" ,"pageList"])
    var list: List<D>? = emptyList(),
    @SerializedName(value = "isLastPage", alternate = ["lastPage"])
    val isLastPage:Boolean =false
) : Serializable
