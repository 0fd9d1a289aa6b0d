/*
 * Page wrapper whose content holds the items plus first/last flags and counts.
 */
package com.melnoren.common_net.net.entity

class PageListJson<D>(
    var content: List<D>,
    val first: Boolean,
    val last: Boolean,
    val numberOfElements: Int,
    val size: Int,
    val totalElements: Int,
    val totalPages: Int
)
