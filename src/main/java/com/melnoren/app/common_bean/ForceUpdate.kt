/*
 * Integer key and optional string value, defaulting to zero and null.
 */
package com.melnoren.app.common_bean

data class ForceUpdate(
    val appKey: Int = 0,
    val appValue: String? = null
)
