/*
 * Sends the series list request for a brand and the style list request for a series, built the
 * same way as the brand picker's lists: an option map and the path become an ApiRequest body, a
 * service from mRequestManager sends it, and only retValue reaches the callback. Both paths start
 * with USEDCAR from SelectBrandCityGroupInteractorImpl, so changing that prefix moves these
 * endpoints too.
 */
package com.melnoren.app.car.interactor.impl;

import com.meldelix.engine.apiservice.usedcar.SelectBrandModelCarService;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;
import com.melnoren.app.car.interactor.SelectUsedCarSerialInteractor;
import com.melnoren.common_net.net.entity.BaseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiRequest;
import interactor.BaseInteractor;
import io.reactivex.disposables.Disposable;
import observer.CallbackObserver;

import static com.melnoren.app.car.interactor.impl.SelectBrandCityGroupInteractorImpl.USEDCAR;

/**
 * A brand's series grouped by maker, and a series' styles grouped by model year.
 */
public class SelectUsedCarSerialInteractorImpl extends BaseInteractor implements SelectUsedCarSerialInteractor {

    /** The picker passes busiType and filterFlag in the last two places. */
    @Override
    public Disposable getSerialList(String brandId, final GetSerialListCallBack callBack, boolean queryAll, int busiType, int filterFlag) {
        Map<String, Object> map = new HashMap<>();
        // brandId is sent as given, with no check here for null or empty.
        map.put("brandId", brandId);
        // The flag is called queryAll here but goes out under the same containAll key as the other
        // list calls.
        map.put("containAll", queryAll);
        map.put("busiType", busiType);
        map.put("filterFlag", filterFlag);
        SelectBrandModelCarService service = mRequestManager.createService(SelectBrandModelCarService.class);
        // seriallist: the path is both the call's address and part of the body.
        return mRequestManager.request(service.getSerialList(USEDCAR + "seriallist", new ApiRequest<>(USEDCAR + "seriallist", map).toRequestBody()),
                new CallbackObserver<BaseBean<List<UsedCarSerialBean>>>(callBack) {
                    @Override
                    public void onSuccess(BaseBean<List<UsedCarSerialBean>> response) {
                        callBack.onGetSerialListSuccess(response.getRetValue());
                    }
                });
    }

    @Override
    public Disposable getStyleList(String serialId, final GetStyleListCallBack callBack, boolean searchAll) {
        Map<String, Object> map = new HashMap<>();
        // Unlike getSerialList, only the id and containAll are sent, without busiType or
        // filterFlag.
        map.put("serialId", serialId);
        map.put("containAll", searchAll);
        SelectBrandModelCarService service = mRequestManager.createService(SelectBrandModelCarService.class);
        return mRequestManager.request(service.getStyleList(USEDCAR + "stylelist", new ApiRequest<>(USEDCAR + "stylelist", map).toRequestBody()),
                new CallbackObserver<BaseBean<List<UsedCarStyleBean>>>(callBack) {
                    @Override
                    public void onSuccess(BaseBean<List<UsedCarStyleBean>> response) {
                        // Hands on the style groups in retValue as they come.
                        callBack.onGetStyleListSuccess(response.getRetValue());
                    }
                });
    }
}
