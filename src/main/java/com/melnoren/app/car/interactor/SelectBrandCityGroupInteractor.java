/*
 * Data-layer interface for the brand and province/city picker. Each request takes its own callback
 * and returns an RxJava Disposable, which the caller can hold to dispose of the request. Success
 * delivers grouped beans, while failures arrive through the OnErrorCallBack methods the callbacks
 * inherit.
 */
package com.melnoren.app.car.interactor;

import com.meldelix.engine.base.callback.OnErrorCallBack;
import com.melnoren.app.bean.usedcar.BrandGroup;
import com.melnoren.app.bean.usedcar.ProvinceCityGroup;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface SelectBrandCityGroupInteractor {

    interface GetBrandListCallBack extends OnErrorCallBack {
        void onGetBrandListSuccess(List<BrandGroup> brandGroups);
    }

    interface GetProvinceListCallBack extends OnErrorCallBack {
        void onGetProvinceCityListSuccess(List<ProvinceCityGroup> provinceCityList);
    }

    Disposable getBrandList(GetBrandListCallBack callBack, boolean requestAll, int pageSize, int pageIndex);

    Disposable getProvinceCityList(GetProvinceListCallBack callBack, boolean requestAll);
}
