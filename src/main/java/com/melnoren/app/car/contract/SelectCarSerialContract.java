/*
 * MVP contract for choosing a serial and then a style. getSerialList takes a brand id with
 * query-all and paging arguments and answers via onGetSerialList. getStyleList takes a serial id
 * and answers via onGetStyleList with a list of style items.
 */
package com.melnoren.app.car.contract;

import com.meldelix.engine.base.BasePresenter;
import com.meldelix.engine.base.BaseView;
import com.melnoren.app.bean.usedcar.UsedCarSerialBean;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;

import java.util.List;

public interface SelectCarSerialContract {

    interface View extends BaseView {
        void onGetSerialList(List<UsedCarSerialBean.SerialItem> serialList);

        void onGetStyleList(List<UsedCarStyleBean.StyleItem> styleList);
    }


    interface Presenter extends BasePresenter<View> {
        void getSerialList(String brandId, boolean queryAll, int pageSize, int pageIndex);

        void getStyleList(String serialId, boolean queryAll);
    }
}
