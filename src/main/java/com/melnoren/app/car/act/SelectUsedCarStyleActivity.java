/*
 * Last step of the picker: lists the styles of one serial and returns the chosen one. The serial
 * id and containAll arrive as extras, initListener asks UsedCarPresenter for the styles, and
 * onGetStyleList fills the RecyclerView from initData. A tap on a row's root_layout posts
 * EVENT_FOR_SELECT_BRAND_MODEL with car, serial and brand taken from the StyleItem, then finishes;
 * the earlier screens close on that event.
 */
package com.melnoren.app.car.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;
import com.melnoren.app.car.adapter.SelectUsedCarStyleAdapter;
import com.melnoren.app.car.contract.SelectCarSerialContract;
import com.melnoren.app.common_bean.BrandProvinceBean;
import com.melnoren.app.common_bean.EventCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import decoration.StyleDecoration;
import decoration.DividerDecoration;
import presenter.UsedCarPresenter;

/**
 * 选择二手车款式
 */
public class SelectUsedCarStyleActivity extends BaseUIActivity implements SelectCarSerialContract.View {
    private RecyclerView recyclerView;
    private UsedCarPresenter presenter4;
    /**
     * Its key "serialId" is a literal rather than a constant, so startStyle and onExtrasReceived
     * must keep the same spelling.
     */
    private String serialId;
    private boolean containAll = false;

    // Intent 参数的关键字
    public static final String containAllKey = "containAll";

    public static void startStyle(Activity activity, String serialId, boolean containAll) {
        Intent intent = new Intent(activity, SelectUsedCarStyleActivity.class);
        intent.putExtra("serialId", serialId);
        intent.putExtra(containAllKey, containAll);
        activity.startActivity(intent);
    }

    @Override
    public void onExtrasReceived(Bundle extras) {
        serialId = extras.getString("serialId");
        containAll = extras.getBoolean(containAllKey, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_usedcar_style;
    }

    @Override
    public void initListener() {
        presenter4 = new UsedCarPresenter();
        presenter4.bindView(this);
        presenter = presenter4;
        // Requires serialId from onExtrasReceived; a missing extra sends null.
        presenter4.getStyleList(serialId, containAll);
    }

    @Override
    public void initData() {
        setTitleText("选择车款");
        recyclerView = (RecyclerView) findViewById(R.id.style_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectUsedCarStyleActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onGetSerialList(List<UsedCarSerialBean.SerialItem> serialList) {

    }

    @Override
    public void onGetStyleList(List<UsedCarStyleBean.StyleItem> styles) {
        // Same order as the serial screen: StyleDecoration at 0, then the divider at 1, which is
        // valid because the first add raised the count.
        recyclerView.addItemDecoration(new StyleDecoration(this, styles), 0);
        recyclerView.addItemDecoration(new DividerDecoration(this), 1);
        final SelectUsedCarStyleAdapter styleAdapter = new SelectUsedCarStyleAdapter();
        styleAdapter.replaceData(styles);
        recyclerView.setAdapter(styleAdapter);
        styleAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(styleAdapter, adapter, view, position));
    }

    private void onItemChildClick(SelectUsedCarStyleAdapter styleAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.root_layout) {
            // 点击车款列表项
            UsedCarStyleBean.StyleItem styleItem = styleAdapter.getItem(position);
            // Brand and serial are taken from the StyleItem itself, not from the earlier screens.
            BrandProvinceBean bean = new BrandProvinceBean();
            bean.setCarId(styleItem.getId());
            bean.setCarName(styleItem.getName());
            bean.setSerialId(styleItem.getSerialId());
            bean.setSerialName(styleItem.getSerialName());
            bean.setBrandId(styleItem.getMasterBrandId());
            bean.setBrandName(styleItem.getMasterBrandName());
            // No class path is attached, so the event uses the two-argument EventCenter.
            EventBus.getDefault().post(new EventCenter<>("EVENT_FOR_SELECT_BRAND_MODEL", bean));
            // This class makes no EventBus registration, so it finishes itself here, while the
            // brand and serial screens close through their subscribers.
            finish();
        }
    }
}
