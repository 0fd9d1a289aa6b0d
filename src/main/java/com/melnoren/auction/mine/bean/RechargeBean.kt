/*
 * Wraps one nullable cashier URL that is empty by default; as a plain class, it has no data-class
 * equality.
 */
package com.melnoren.auction.mine.bean

class RechargeBean(
    val cashierUrl: String? = ""
)
