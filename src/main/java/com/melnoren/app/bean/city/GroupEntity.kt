/*
 * A named group that holds a mutable list of SelectRegionEntity items.
 */
package com.melnoren.app.bean.city

import com.melnoren.app.common_bean.SelectRegionEntity

data class GroupEntity(
    val groupId: String?,
    var groupName:String?,
    val commonKeyValues: MutableList<SelectRegionEntity>,

)
