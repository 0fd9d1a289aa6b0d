/*
 * Holds one category's pictures in a value that can be passed through Android Parcels.
 */
package com.melnoren.auction.home.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VehicleOldReportBean(
        val categoryCode: String?,
        val categoryName: String?,
        val picTotal: String?,
        val pictures: List<PictureBean>?
) : Parcelable
