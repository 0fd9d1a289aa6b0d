/*
 * Immutable record of a key and three URL strings, each nullable and null by default.
 */
package com.melnoren.auction.mine.bean

data class CustomerPhotoBean(
        val key: String? = null,
        val url: String? = null,
        val urlHttp: String? = null,
        val urlHttp300X200: String? = null


)
