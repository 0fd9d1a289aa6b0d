/*
 * Holds a vehicle's summary fields as one immutable value, each nullable, so callers must handle
 * absent data.
 */
package com.melnoren.auction.home.bean

/**
 * Mileage, registration date, grade and score are strings, so numeric use needs parsing.
 */
data class ShareVehicleInfoBean(
        val brandName: String?,
        val drivingMileage: String?,
        val licensePlateCityId: Int?,
        val licensePlateCityName: String?,
        val photoUrl: String?,
        val registrationDate: String?,
        val reportGrade: String?,
        val reportScore: String?,
        val saleName: String?,
        val title: String?,
        val unifiedNumber: String?
)
