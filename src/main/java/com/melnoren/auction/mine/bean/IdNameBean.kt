package com.melnoren.auction.mine.bean

/** One choice of a picker list: its key, the text shown and, for a "view" choice, the image it opens. */
data class IdNameBean(val id: String, val name: String, val imgUrl: String? = null)
