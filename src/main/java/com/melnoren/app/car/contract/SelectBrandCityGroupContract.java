/*
 * MVP contract for a grouped brand or province/city picker. The presenter's getBrandList and
 * getProvinceCityList requests are answered through the view callbacks, each giving
 * QuickPickerBean entries plus the matching index letters.
 */
package com.melnoren.app.car.contract;

import com.meldelix.engine.base.BasePresenter;
import com.meldelix.engine.base.BaseView;
import com.melnoren.app.bean.QuickPickerBean;

import java.util.ArrayList;

public interface SelectBrandCityGroupContract {

    interface View extends BaseView {
        void onGetBrandList(ArrayList<QuickPickerBean> brands, ArrayList<String> letters);

        void onGetProvinceCityList(ArrayList<QuickPickerBean> provinces, ArrayList<String> letters);
    }


    interface Presenter extends BasePresenter<View> {
        void getBrandList(boolean queryAll, int pageSize, int pageIndex);

        void getProvinceCityList(boolean requestAll);
    }
}
