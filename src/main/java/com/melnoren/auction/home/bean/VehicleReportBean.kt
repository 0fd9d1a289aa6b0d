/*
 * Has the same category-and-pictures shape, but with ReportImageJson items, as a Parcelable.
 */
package com.melnoren.auction.home.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * picTotal is stored as a separate string; nothing ties it to the size of pictures.
 */
@Parcelize
data class VehicleReportBean(
        val categoryCode: String?,
        val categoryName: String?,
        val picTotal: String?,
        val pictures: List<ReportImageJson>?
) : Parcelable
