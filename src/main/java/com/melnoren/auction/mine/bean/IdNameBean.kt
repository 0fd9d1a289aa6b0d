package com.melnoren.auction.mine.bean

/** One choice of a picker list: its key and the text shown. */
data class IdNameBean(val id: String, val name: String)
