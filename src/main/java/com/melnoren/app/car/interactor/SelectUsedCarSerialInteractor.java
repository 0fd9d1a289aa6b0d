/*
 * Data-layer interface for serial and style lookups: getSerialList pages by brand id and
 * getStyleList looks up by serial id. Each reports through its own callback, whose failure path
 * comes from OnErrorCallBack, and returns an RxJava Disposable the caller can dispose.
 */
package com.melnoren.app.car.interactor;

import com.meldelix.engine.base.callback.OnErrorCallBack;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface SelectUsedCarSerialInteractor {

    interface GetSerialListCallBack extends OnErrorCallBack {
        void onGetSerialListSuccess(List<UsedCarSerialBean> serialList);
    }

   interface GetStyleListCallBack extends OnErrorCallBack {
       void onGetStyleListSuccess(List<UsedCarStyleBean> styleList);

   }

    Disposable getSerialList(String brandId, GetSerialListCallBack callBack, boolean queryAll, int pageSize, int pageIndex);

    Disposable getStyleList(String serialId, GetStyleListCallBack callBack, boolean searchAll);
}
