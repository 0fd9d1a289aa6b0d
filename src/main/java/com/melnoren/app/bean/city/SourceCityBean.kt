/*
 * A region record whose fields are all nullable strings that default to null, including a
 * parent_id link.
 */
package com.melnoren.app.bean.city

data class SourceCityBean(
    val big_area: String? = null,
    val full_name: String? = null,
    val id: String? = null,
    val level: String? = null,
    val name: String? = null,
    val order_index: String? = null,
    val parent_id: String? = null,
    val region_code: String? = null,
    val spell: String? = null
)
