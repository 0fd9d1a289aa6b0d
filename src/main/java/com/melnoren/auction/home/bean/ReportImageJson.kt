/*
 * Carries one report image group, a key with its list of value strings, parcelable and typed for a
 * multi-type list adapter as title or picture.
 */
package com.melnoren.auction.home.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReportImageJson(
        var root: String?,
        var rootName: String?,
        var code: String?,
        var key: String?,
        var desc: String?,
        var value: List<String>?,
        var realPosition: Int = -1
) : Parcelable, MultiItemEntity {

    /**
     * Not parcelled and outside the constructor, so unparcelled or copied instances come back as
     * PICTURE_TYPE.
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
