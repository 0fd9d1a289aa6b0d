/*
 * Second step of the picker: shows the serials of one brand and either returns a serial or moves
 * on to style selection. Brand id, name and image plus the brand screen's options arrive as
 * extras, initListener asks UsedCarPresenter for the serials, and onGetSerialList fills the
 * RecyclerView set up in initData. A tap on a row's root_layout posts EVENT_FOR_SELECT_BRAND_MODEL
 * when onlyShowTwoClass is set and otherwise opens SelectUsedCarStyleActivity. Like the brand
 * screen it finishes on that event, so one posted selection closes each registered step.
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
import com.melnoren.app.car.adapter.SelectUsedCarSerialsAdapter;
import com.melnoren.app.car.contract.SelectCarSerialContract;
import com.melnoren.app.common_bean.BrandProvinceBean;
import com.melnoren.app.common_bean.EventCenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import decoration.SerialDecoration;
import decoration.DividerDecoration;
import presenter.UsedCarPresenter;

/**
 * 选择二手车车型
 */
public class SelectUsedCarSerialsActivity extends BaseUIActivity implements SelectCarSerialContract.View {
    private RecyclerView recyclerView;
    private UsedCarPresenter presenter3;
    private String classPath;
    /**
     * brandId selects the serials and goes into the result together with brandName; brandImage is
     * handed to the adapter.
     */
    private String brandId, brandName, brandImage;
    private boolean onlyShowTwoClass = false;
    private boolean containAll = false;
    private int busiType = 0;
    private int filterFlag = -1;


    // Intent 参数的关键字
    public static final String classPathKey = "classPath";
    public static final String filterFlagKey = "filterFlag";
    public static final String brandIdKey = "brandId";
    public static final String brandNameKey = "brandName";
    public static final String brandImageKey = "brandImage";
    public static final String onlyShowTwoClassKey = "onlyShowTwoClass";
    public static final String containAllKey = "containAll";
    public static final String busiTypeKey = "busiType";

    public static void startSerialsWithFilter(Activity activity, String brandId, String brandName, String brandImage, boolean onlyShowTwoClass, boolean containAll, int busiType, String classPath, int filterFlag) {
        Intent intent = new Intent(activity, SelectUsedCarSerialsActivity.class);
        intent.putExtra(brandIdKey, brandId);
        intent.putExtra(brandNameKey, brandName);
        intent.putExtra(brandImageKey, brandImage);
        intent.putExtra(onlyShowTwoClassKey, onlyShowTwoClass);
        intent.putExtra(containAllKey, containAll);
        intent.putExtra(busiTypeKey, busiType);
        intent.putExtra(classPathKey, classPath);
        intent.putExtra(filterFlagKey, filterFlag);
        activity.startActivity(intent);
    }

    /**
     * Sets no filterFlag, so the screen runs with filterFlag -1.
     */
    public static void startSerials(Activity activity, String brandId, String brandName, String brandImage, boolean onlyShowTwoClass, boolean containAll, int busiType, String classPath) {
        Intent intent = new Intent(activity, SelectUsedCarSerialsActivity.class);
        intent.putExtra(brandIdKey, brandId);
        intent.putExtra(brandNameKey, brandName);
        intent.putExtra(brandImageKey, brandImage);
        intent.putExtra(onlyShowTwoClassKey, onlyShowTwoClass);
        intent.putExtra(containAllKey, containAll);
        intent.putExtra(busiTypeKey, busiType);
        intent.putExtra(classPathKey, classPath);
        activity.startActivity(intent);
    }

    @Override
    public void onExtrasReceived(Bundle extras) {
        // Missing extras read as null strings, busiType 0, filterFlag -1 and false flags.
        filterFlag = extras.getInt(filterFlagKey, -1);
        busiType = extras.getInt(busiTypeKey);
        classPath = extras.getString(classPathKey);
        brandId = extras.getString(brandIdKey);
        brandName = extras.getString(brandNameKey);
        brandImage = extras.getString(brandImageKey);
        onlyShowTwoClass = extras.getBoolean(onlyShowTwoClassKey, false);
        containAll = extras.getBoolean(containAllKey, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_usedcar_serials;
    }

    @Override
    public void initListener() {
        presenter3 = new UsedCarPresenter();
        presenter3.bindView(this);
        // Also stored in the presenter field inherited from the base class.
        presenter = presenter3;
        // Needs brandId and the options from onExtrasReceived, so extras must be read before
        // initListener.
        presenter3.getSerialList(brandId, containAll, busiType, filterFlag);
    }

    @Override
    public void initData() {
        setTitleText("选择车型");
        // initData must run before the serial list arrives, because onGetSerialList uses
        // recyclerView without a null check.
        recyclerView = (RecyclerView) findViewById(R.id.serial_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectUsedCarSerialsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to the adapter's content do not change the view's own
        // size.
        recyclerView.setHasFixedSize(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(final EventCenter eventCenter) {
        //处理接收的消息
        if ("EVENT_FOR_SELECT_BRAND_MODEL".equals(eventCenter.getEventCode())) {
            finish();
        }
    }

    @Override
    public void onGetSerialList(List<UsedCarSerialBean.SerialItem> serialList) {
        // SerialDecoration goes in at index 0 and the divider at index 1; index 1 never exceeds
        // the decoration count because one was just added, and an index past the count throws.
        recyclerView.addItemDecoration(new SerialDecoration(this, serialList), 0);
        recyclerView.addItemDecoration(new DividerDecoration(this), 1);
        // The second argument is true only for busiType 0.
        final SelectUsedCarSerialsAdapter serialsAdapter = new SelectUsedCarSerialsAdapter(brandImage, busiType == 0);
        serialsAdapter.replaceData(serialList);
        recyclerView.setAdapter(serialsAdapter);
        serialsAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(serialsAdapter, adapter, view, position));
    }


    /**
     * Only taps on a row's root_layout act; other child view ids are ignored.
     */
    private void onItemChildClick(SelectUsedCarSerialsAdapter serialsAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.root_layout) {
            // 车系列表项点击：只选两级时直接返回结果，否则跳转到选择车款界面
            UsedCarSerialBean.SerialItem item = serialsAdapter.getItem(position);
            // Example: with onlyShowTwoClass true, tapping a serial posts brand and serial ids and
            // names with no car, and the event reaches this screen's and the brand screen's
            // subscribers, finishing both.
            if (onlyShowTwoClass) {
                BrandProvinceBean bean = new BrandProvinceBean();
                bean.setSerialId(item.getId());
                bean.setSerialName(item.getName());
                bean.setBrandId(brandId);
                bean.setBrandName(brandName);
                if (classPath != null) {
                    EventBus.getDefault().post(new EventCenter<BrandProvinceBean>("EVENT_FOR_SELECT_BRAND_MODEL", bean, classPath));
                } else {
                    EventBus.getDefault().post(new EventCenter<BrandProvinceBean>("EVENT_FOR_SELECT_BRAND_MODEL", bean));
                }
            } else {
                // The style screen receives only the serial id, always with containAll false;
                // busiType, classPath and filterFlag are not passed on.
                SelectUsedCarStyleActivity.startStyle(SelectUsedCarSerialsActivity.this, item.getId(), false);
            }
        }
    }

    @Override
    public void onGetStyleList(List<UsedCarStyleBean.StyleItem> styleList) {

    }
}
