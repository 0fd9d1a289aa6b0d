/*
 * Carries one picture record, parcelable via Parcelize, whose item type lets a multi-type list
 * adapter draw it as either a title row or a picture.
 */
package com.melnoren.auction.home.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PictureBean(
       val itemCode: String?,
       val itemName: String?,
       var url: String?,
       val resultCode: String?,
       val resultName: String?,
       val resultRemark: String?,
       var categoryName: String?,
       var smallUrl: String?,
       var categoryCode: String?,
       var realPosition: Int = -1
) : Parcelable, MultiItemEntity {

    /**
     * Left out of the parcel and the constructor, so unparcelled or copied instances start again
     * as PICTURE_TYPE, and equals ignores it.
     */
    @IgnoredOnParcel
    var mItemType: Int = PICTURE_TYPE

    companion object {
        // 标题分类
        const val TITLE_TYPE = 0
        // 图片类型
        const val PICTURE_TYPE = 1
    }

    override val itemType: Int
        get() = mItemType
}
