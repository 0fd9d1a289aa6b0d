/*
 * Binds each serial row to the item_select_used_car_serials layout. It sets the name and registers
 * root_layout as a child click target. When showLogo is set, it loads a logo into the image view
 * with ic_serial_default as the placeholder. A row whose id is "-1" uses the constructor's
 * defaultLogoUrl instead of its own logo URL, and an empty default URL is passed on as null. With
 * showLogo false, the image view is hidden instead.
 */
package com.melnoren.app.car.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoren.app.R;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;

import app.image.ImageLoader;

import app.common.CommonUtils;

public class SelectUsedCarSerialsAdapter extends BaseQuickAdapter<UsedCarSerialBean.SerialItem, BaseViewHolder> {
    public String defaultLogoUrl;
    public boolean showLogo;


    public SelectUsedCarSerialsAdapter(String defaultLogoUrl, boolean showLogo) {
        super(R.layout.item_select_used_car_serials);
        this.defaultLogoUrl = defaultLogoUrl;
        this.showLogo = showLogo;

    }

    @Override
    public void convert(BaseViewHolder helper, UsedCarSerialBean.SerialItem item) {
        // Taps on root_layout reach the adapter's item-child click listener, so the host has to
        // handle selection there rather than through plain item clicks.
        helper.addOnClickListener(R.id.root_layout);
        helper.setText(R.id.tv_name, item.getName());
        ImageView imageView = helper.getView(R.id.imageView);
        if (showLogo) {
            helper.setGone(R.id.imageView, true);
            if (item.getId().contentEquals("-1")) {//id为-1时显示传入的默认图标
                if (CommonUtils.isEmpty(defaultLogoUrl)) {
                    ImageLoader.loadUrlWithPlaceholder(mContext, null,
                            R.mipmap.ic_serial_default, imageView);
                } else {
                    ImageLoader.loadUrlWithPlaceholder(mContext, defaultLogoUrl,
                            R.mipmap.ic_serial_default, imageView);
                }
            } else {//普通车系
                ImageLoader.loadUrlWithPlaceholder(mContext, item.getLogoUrl(),
                        R.mipmap.ic_serial_default, imageView);
            }
        } else {
            helper.setGone(R.id.imageView, false);
        }
    }
}
