/*
 * Binds MineItemBean rows into the common_layout_mine_item layout, setting the title and subtitle
 * and then colouring the subtitle by status. Statuses 0, 1, 2 and -2 each have their own colour
 * resource, and any other value falls to a default colour.
 */
package com.melnoren.app.common_widget.mineitem.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnoren.app.common.R
import com.melnoren.app.common_widget.mineitem.bean.MineItemBean

class CommonMineAdapter: BaseQuickAdapter<MineItemBean,BaseViewHolder>(R.layout.common_layout_mine_item) {
    override fun convert(helper: BaseViewHolder, item: MineItemBean) {
        helper.setText(R.id.common_tv_mine_title,item.title)
        helper.setText(R.id.common_tv_mine_subtitle,item.subTitle)
        // A null status, which the bean allows, matches no branch and so takes the else colour,
        // the same as any unlisted number such as 3.
        when(item.status){
            0-> {
                helper.setTextColor(R.id.common_tv_mine_subtitle, mContext.resources.getColor(R.color.c3477FF))
            }

            1->{
                helper.setTextColor(R.id.common_tv_mine_subtitle, mContext.resources.getColor(R.color.color_37C342))
            }

            2->{
                helper.setTextColor(R.id.common_tv_mine_subtitle, mContext.resources.getColor(R.color.color_FF4362))
            }

            -2-> {
                helper.setTextColor(R.id.common_tv_mine_subtitle, mContext.resources.getColor(R.color.color_666666))
            }

            else ->helper.setTextColor(R.id.common_tv_mine_subtitle, mContext.resources.getColor(R.color.c999EAE))
        }

    }
}
