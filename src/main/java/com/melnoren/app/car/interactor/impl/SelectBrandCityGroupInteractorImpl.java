/*
 * Sends the brand list and province-city list requests. Each call puts its options in a map, wraps
 * the map with the endpoint path into an ApiRequest body, sends it through a service made by
 * mRequestManager and hands only retValue of the response to the callback's success method. The
 * callback is also given to the CallbackObserver, and the returned Disposable lets the caller drop
 * the request.
 */
package com.melnoren.app.car.interactor.impl;

import com.meldelix.engine.apiservice.usedcar.SelectBrandModelCarService;
import com.melnoren.app.bean.usedcar.BrandGroup;
import com.melnoren.app.bean.usedcar.ProvinceCityGroup;
import com.melnoren.app.car.interactor.SelectBrandCityGroupInteractor;
import com.melnoren.common_net.net.entity.BaseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiRequest;
import interactor.BaseInteractor;
import io.reactivex.disposables.Disposable;
import observer.CallbackObserver;

/**
 * The brand picker's lists: brands grouped by letter, and cities grouped by letter.
 */
public class SelectBrandCityGroupInteractorImpl extends BaseInteractor implements SelectBrandCityGroupInteractor {

    /**
     * Shared relative path prefix, also imported by the series interactor; USEDCAR + "brandlist"
     * gives platform-usedcar-mvc/huobanapp/api/v1/usedcar/brandlist.
     */
    static final String USEDCAR = "platform-usedcar-mvc/huobanapp/api/v1/usedcar/";

    /** The picker passes busiType and filterFlag in the last two places. */
    @Override
    public Disposable getBrandList(final GetBrandListCallBack callBack, boolean requestAll, int busiType, int filterFlag) {
        Map<String, Object> map = new HashMap<>();
        map.put("containAll", requestAll);
        map.put("busiType", busiType);
        map.put("filterFlag", filterFlag);
        SelectBrandModelCarService service = mRequestManager.createService(SelectBrandModelCarService.class);
        // The same path goes both to the call as its address and into the ApiRequest body.
        return mRequestManager.request(service.getBrandList(USEDCAR + "brandlist", new ApiRequest<>(USEDCAR + "brandlist", map).toRequestBody()),
                new CallbackObserver<BaseBean<List<BrandGroup>>>(callBack) {
                    @Override
                    public void onSuccess(BaseBean<List<BrandGroup>> response) {
                        // Passes on retValue alone; the rest of BaseBean is not read here.
                        callBack.onGetBrandListSuccess(response.getRetValue());
                    }
                });
    }

    @Override
    public Disposable getProvinceCityList(final GetProvinceListCallBack callBack, boolean requestAll) {
        Map<String, Object> map = new HashMap<>();
        // Only containAll is sent here; busiType and filterFlag belong to the brand list alone.
        map.put("containAll", requestAll);
        SelectBrandModelCarService service = mRequestManager.createService(SelectBrandModelCarService.class);
        return mRequestManager.request(service.getProvinceCityList(USEDCAR + "provincecitylist", new ApiRequest<>(USEDCAR + "provincecitylist", map).toRequestBody()),
                new CallbackObserver<BaseBean<List<ProvinceCityGroup>>>(callBack) {
                    @Override
                    public void onSuccess(BaseBean<List<ProvinceCityGroup>> response) {
                        callBack.onGetProvinceCityListSuccess(response.getRetValue());
                    }
                });
    }
}
