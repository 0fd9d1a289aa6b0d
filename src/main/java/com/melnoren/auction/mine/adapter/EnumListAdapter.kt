/*
 * Lists id-name options as single text rows.
 */
package com.melnoren.auction.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.auction.R
import com.melnoren.auction.mine.bean.IdNameBean

class EnumListAdapter(layoutResId: Int, data: List<IdNameBean>?) : BaseQuickAdapter<IdNameBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: IdNameBean) {
        helper.setText(R.id.general_listitem_tv, item.name)
        // Hides the divider only on the last row, and setVisible keeps its space. With three
        // items, rows 0 and 1 show it and row 2 does not.
        helper.setVisible(R.id.rv_item_line, helper.adapterPosition != itemCount - 1)
    }
}
