/*
 * Binds style rows: convert only writes the item name into tv_name and registers root_layout as a
 * child click target. Selection therefore arrives through the adapter's item-child click listener.
 */
package com.melnoren.app.car.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoren.app.R;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;

public class SelectUsedCarStyleAdapter extends BaseQuickAdapter<UsedCarStyleBean.StyleItem, BaseViewHolder> {

    public SelectUsedCarStyleAdapter() {
        super(R.layout.item_select_used_car_style);
    }

    @Override
    public void convert(BaseViewHolder helper, UsedCarStyleBean.StyleItem item) {
        helper.addOnClickListener(R.id.root_layout);
        helper.setText(R.id.tv_name,item.getName());
    }
}
