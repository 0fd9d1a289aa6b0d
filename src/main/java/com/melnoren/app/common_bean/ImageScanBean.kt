package com.melnoren.app.common_bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * @Description: 查看大图使用的Bean
 *
 */
@Parcelize
data class ImageScanBean(
    val url: String?,
    val title: String?,
    val desc: String?
):Parcelable
