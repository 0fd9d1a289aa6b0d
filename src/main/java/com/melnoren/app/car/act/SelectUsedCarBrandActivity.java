/*
 * First step of a used-car brand, serial and style picker. Launch extras are read into fields in
 * onExtrasReceived, initListener asks BrandPresenter for brands with containAll, busiType and
 * filterFlag, and onGetBrandList shows them in a QuickPickerDialogFragment placed in
 * fragment_container. Picking an item whose id is "-1" posts the selection event at once; any
 * other item opens SelectUsedCarSerialsActivity with every option forwarded. The activity
 * registers with EventBus and finishes whenever an EVENT_FOR_SELECT_BRAND_MODEL event arrives, so
 * any later step that posts it closes this screen too.
 */
package com.melnoren.app.car.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melnoren.app.R;
import com.melnoren.app.base.BaseUIActivity;
import com.melnoren.app.bean.QuickPickerBean;
import com.melnoren.app.car.contract.SelectBrandCityGroupContract;
import com.melnoren.app.common.tools.widget.quickpicker.QuickPickerDialogFragment;
import com.melnoren.app.common.tools.widget.quickpicker.listener.OnPickListener;
import com.melnoren.app.common_bean.BrandProvinceBean;
import com.melnoren.app.common_bean.EventCenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import presenter.BrandPresenter;
import app.common.CommonUtils;

/**
 * 选择二手车品牌
 */
@Route(path = "/app/SelectUsedCarBrandActivity")
public class SelectUsedCarBrandActivity extends BaseUIActivity implements SelectBrandCityGroupContract.View {

    private BrandPresenter presenter2;
    /**
     * When non-empty, shown as an extra first entry under the section 当前选择.
     */
    private String selectContent;
    /**
     * Attached to the selection event when non-null and forwarded to the serial screen.
     */
    private String classPath;
    /**
     * 0 when the extra is missing; it also decides the boolean handed to the picker fragment.
     */
    private int busiType = 0;
    /**
     * Stays -1 unless the launcher supplies filterFlag, and only startWithAllParams does.
     */
    private int filterFlag = -1;
    // 是否只显示品牌和相应车系
    private boolean onlyShowTwoClass = false;
    // 是否需要包含所有车型
    private boolean containAll = false;


    // Intent 参数的关键字
    public static final String classPathKey = "classPath";
    public static final String filterFlagKey = "filterFlag";
    public static final String busiTypeKey = "busiType";
    public static final String containAllKey = "containAll";
    public static final String onlyShowTwoClassKey = "onlyShowTwoClass";
    public static final String selectContentKey = "selectContent";

    /**
     * Sets no filterFlag, so the screen runs with filterFlag -1.
     */
    public static void launchWithBusiType(Context context, String selectContent, boolean onlyShowTwoClass, boolean containAll, int busiType, String classPath) {
        Intent intent = new Intent(context, SelectUsedCarBrandActivity.class);
        intent.putExtra(containAllKey, containAll);
        intent.putExtra(onlyShowTwoClassKey, onlyShowTwoClass);
        intent.putExtra(selectContentKey, selectContent);
        intent.putExtra(busiTypeKey, busiType);
        intent.putExtra(classPathKey, classPath);
        context.startActivity(intent);
    }

    /**
     * Sets no busiType, classPath or filterFlag, so the screen reads them as 0, null and -1 and
     * posts its result without a class path.
     */
    public static void launchWithFlags(Context context, String selectContent, boolean onlyShowTwoClass, boolean containAll) {
        Intent intent = new Intent(context, SelectUsedCarBrandActivity.class);
        intent.putExtra(containAllKey, containAll);
        intent.putExtra(onlyShowTwoClassKey, onlyShowTwoClass);
        intent.putExtra(selectContentKey, selectContent);
        context.startActivity(intent);
    }

    public static void startWithAllParams(Context context, String selectContent, boolean onlyShowTwoClass, boolean containAll, int busiType, String classPath, int filterFlag) {
        Intent intent = new Intent(context, SelectUsedCarBrandActivity.class);
        intent.putExtra(containAllKey, containAll);
        intent.putExtra(onlyShowTwoClassKey, onlyShowTwoClass);
        intent.putExtra(selectContentKey, selectContent);
        intent.putExtra(busiTypeKey, busiType);
        intent.putExtra(classPathKey, classPath);
        intent.putExtra(filterFlagKey, filterFlag);
        context.startActivity(intent);
    }

    /**
     * Puts no extras, so every option falls back to its default.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SelectUsedCarBrandActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithContent(Context context, String selectContent) {
        Intent intent = new Intent(context, SelectUsedCarBrandActivity.class);
        intent.putExtra(selectContentKey, selectContent);
        context.startActivity(intent);
    }

    @Override
    public void onExtrasReceived(Bundle extras) {
        // Missing keys fall back to defaults: getInt gives 0 for busiType, getString gives null,
        // and filterFlag and both booleans name their defaults here.
        filterFlag = extras.getInt(filterFlagKey, -1);
        busiType = extras.getInt(busiTypeKey);
        classPath = extras.getString(classPathKey);
        selectContent = extras.getString(selectContentKey);
        onlyShowTwoClass = extras.getBoolean(onlyShowTwoClassKey, false);
        containAll = extras.getBoolean(containAllKey, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_used_car_brand;
    }

    @Override
    public void initListener() {
        presenter2 = new BrandPresenter();
        presenter2.bindView(this);
        // The request uses the option fields, so onExtrasReceived must have filled them before
        // initListener runs.
        presenter2.getBrandList(containAll, busiType, filterFlag);

    }

    @Override
    public void initData() {
        setTitleText("选择品牌");
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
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
    public void onGetProvinceCityList(ArrayList<QuickPickerBean> provinceList, ArrayList<String> provinceTagList) {

    }

    @Override
    public void onGetBrandList(ArrayList<QuickPickerBean> hotBrandData, ArrayList<String> hotBrandTagData) {
        /*
         * 将选择的数据存入List的第一个，用来表示当前选择内容
         */
        if (!CommonUtils.isEmpty(selectContent)) {
            // Example: selectContent "Audi A4" becomes an entry named "Audi A4" with section 当前选择
            // and view type 1 at index 0, shifting the loaded brands down by one.
            QuickPickerBean beanFirst = new QuickPickerBean();
            beanFirst.setName(selectContent);
            beanFirst.setSection("当前选择");
            beanFirst.setVType(1);
            hotBrandData.add(0, beanFirst);
        }

        // The last argument is true only when busiType is 0.
        QuickPickerDialogFragment dialogFragment = QuickPickerDialogFragment.newInstance(hotBrandData, hotBrandTagData, busiType == 0 ? true : false);
        dialogFragment.setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(QuickPickerBean bean, int position) {
                // An id of "-1" ends the flow here with only brand id and name filled in; this
                // activity's own subscriber then receives the event and finishes it.
                if (bean.getId().equals("-1")) {
                    BrandProvinceBean bean1 = new BrandProvinceBean();
                    bean1.setBrandId(bean.getId());
                    bean1.setBrandName(bean.getName());
                    // The three-argument EventCenter carries classPath only when one was supplied.
                    if (getClassPath(SelectUsedCarBrandActivity.this) != null) {
                        EventBus.getDefault().post(new EventCenter<BrandProvinceBean>("EVENT_FOR_SELECT_BRAND_MODEL", bean1, getClassPath(SelectUsedCarBrandActivity.this)));
                    } else {
                        EventBus.getDefault().post(new EventCenter<BrandProvinceBean>("EVENT_FOR_SELECT_BRAND_MODEL", bean1));
                    }
                } else {
                    // All launch options are forwarded so the serial screen runs with the same
                    // settings; the static accessors read the fields at pick time.
                    SelectUsedCarSerialsActivity.startSerialsWithFilter(SelectUsedCarBrandActivity.this, bean.getId(), bean.getName(), bean.getIconUrl(), isOnlyShowTwoClass(SelectUsedCarBrandActivity.this), isContainAll(SelectUsedCarBrandActivity.this), getBusiType(SelectUsedCarBrandActivity.this), getClassPath(SelectUsedCarBrandActivity.this), getFilterFlag(SelectUsedCarBrandActivity.this));
                }
            }
        });
        // A new picker fragment is added into the layout, not shown as a dialog, each time the
        // brand list arrives.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, dialogFragment).commit();
    }

    /**
     * These static accessors give the anonymous listener above access to the activity's fields
     * through an explicit instance.
     */
    public static boolean isOnlyShowTwoClass(SelectUsedCarBrandActivity instance) {
        return instance.onlyShowTwoClass;
    }

    public static boolean isContainAll(SelectUsedCarBrandActivity instance) {
        return instance.containAll;
    }

    public static int getBusiType(SelectUsedCarBrandActivity instance) {
        return instance.busiType;
    }

    public static String getClassPath(SelectUsedCarBrandActivity instance) {
        return instance.classPath;
    }

    public static int getFilterFlag(SelectUsedCarBrandActivity instance) {
        return instance.filterFlag;
    }
}
