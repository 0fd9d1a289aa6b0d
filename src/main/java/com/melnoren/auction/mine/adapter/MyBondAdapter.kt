/*
 * Renders deposit account entries as a date, a subject and a signed amount.
 */
package com.melnoren.auction.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.mine.bean.DepositAccountDetails

class MyBondAdapter(layoutId: Int = R.layout.item_my_bond) :
    BaseQuickAdapter<DepositAccountDetails, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder?, depositAccountDetails: DepositAccountDetails?) {
        holder?.setText(R.id.auction_tv_date, depositAccountDetails?.localOrderTime)

        holder?.setText(R.id.auction_tv_option_tips, depositAccountDetails?.subject)
        // The sign comes only from fundSymbol: negative gives "-", positive gives "+", and zero or
        // null gives no sign. So fundSymbol -1 with amount 200 shows "-200".
        val amount = if ((depositAccountDetails?.fundSymbol ?: 0) < 0) "-" else if ((depositAccountDetails?.fundSymbol
                ?: 0) > 0
        ) "+" else ""
        holder?.setText(R.id.auction_tv_amount, amount + depositAccountDetails?.amount)
    }
}
