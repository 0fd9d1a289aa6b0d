/*
 * Binds picker items to two row layouts chosen by vType. ItemTypeDelegate maps vType 1 to type 1,
 * the current-selection row, and every other value to type 0, the ordinary row. convert fills
 * whichever layout was chosen. The dialog passes in its layout manager so that scrollToSection can
 * move a section's first row to the top.
 */
package com.melnoren.app.common.tools.widget.quickpicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.melnoren.app.R;
import com.melnoren.app.bean.QuickPickerBean;

import java.util.List;

public class QuickPickerListAdapter extends BaseQuickAdapter<QuickPickerBean, BaseViewHolder> {

    public LinearLayoutManager layoutManager;
    public boolean showIcon;

    public QuickPickerListAdapter(Context context, List<QuickPickerBean> data, boolean showIcon) {
        super(data);
        this.context = context;
        this.showIcon = showIcon;
        // registerItemTypeAutoIncrease numbers the layouts in the order given.
        // item_quick_picker_list becomes type 0 and item_quick_picker_cur_select becomes type 1,
        // which matches the values of ItemTypeDelegate and the branches in convert.
        MultiTypeDelegate<QuickPickerBean> multiTypeDelegate = new ItemTypeDelegate();
        multiTypeDelegate.registerItemTypeAutoIncrease(R.layout.item_quick_picker_list,
                R.layout.item_quick_picker_cur_select);
        setMultiTypeDelegate(multiTypeDelegate);
    }

    public Context context;

    @Override
    public void convert(BaseViewHolder helper, QuickPickerBean item) {
        //根据不同的类型来展示布局
        if (helper.getItemViewType() == 0) {
            // Registering root_layout as a child click is what routes row taps to the dialog's
            // item-child listener.
            helper.addOnClickListener(R.id.root_layout);
            helper.setText(R.id.tv_name, item.getName());
            // 配置图标显示或隐藏
            if (item.getShowIcon() && this.showIcon) {
                // setGone with true makes the image visible. The icon shows only when both the
                // item and the adapter allow it, and a placeholder is used while the URL loads or
                // when it is missing.
                helper.setGone(com.melnoren.app.common.R.id.imageView, true);
                ImageLoader.loadUrlOrPlaceholder(context, item.getIconUrl(), R.mipmap.ic_serial_default,
                        (ImageView) helper.getView(com.melnoren.app.common.R.id.imageView));
            } else {
                helper.setGone(com.melnoren.app.common.R.id.imageView, false);
            }
        } else {
            // Selection rows show only the name.
            helper.setText(R.id.tv_select_name, item.getName());
        }

    }

    /**
     * Returns without scrolling when there is no data or no section. Otherwise it scrolls to the
     * first row whose section matches: with sections A, A, B and input B, row 2 is moved to the
     * top with offset 0.
     */
    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty() || TextUtils.isEmpty(section)) {
            return;
        }
        for (int i = 0, size = mData.size(); i < size; i++) {
            if (TextUtils.equals(section, mData.get(i).getSection())) {
                if (this.layoutManager != null) {
                    this.layoutManager.scrollToPositionWithOffset(i, 0);
                }
                return;
            }
        }
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * @ClassName: ItemTypeDelegate
     * @Description: 选中/非选中子类型实现和BaseQuickAdapter双重绑定
     */
    public class ItemTypeDelegate extends MultiTypeDelegate<QuickPickerBean> {
        @Override
        public int getItemType(QuickPickerBean quickPickerBean) {
            // Any vType other than 1, including 0, maps to the ordinary row.
            return quickPickerBean.getVType() != 1
                    ? 0 : 1;
        }
    }
}
