/*
 * Flattens the interactor's grouped series and style results into single lists for the view, and
 * writes each group's header value onto every item in that group. The items are the server's own
 * objects, changed in place. As with the brand presenter, bindView must come before any result
 * arrives. destroy clears the CompositeDisposable of pending requests and leaves it usable. Errors
 * go to showMessage, and no list is delivered.
 */
package presenter;

import com.melnoren.app.bean.usedcar.UsedCarSerialBean;
import com.melnoren.app.bean.usedcar.UsedCarStyleBean;
import com.melnoren.app.car.contract.SelectCarSerialContract;
import com.melnoren.app.car.interactor.SelectUsedCarSerialInteractor;
import com.melnoren.app.car.interactor.impl.SelectUsedCarSerialInteractorImpl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The series and style pages' presenter: the server's groups are unpacked into rows, each row carrying its
 * group's header (maker name, model year) for the list's sticky headers.
 */
public class UsedCarPresenter implements SelectCarSerialContract.Presenter {

    private SelectCarSerialContract.View view;
    private final SelectUsedCarSerialInteractor interactor = new SelectUsedCarSerialInteractorImpl();
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void bindView(SelectCarSerialContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void destroy() {
        requests.clear();
    }

    /** Called with (brandId, containAll, busiType, filterFlag). */
    @Override
    public void getSerialList(String brandId, boolean queryAll, int busiType, int filterFlag) {
        requests.add(interactor.getSerialList(brandId, new SelectUsedCarSerialInteractor.GetSerialListCallBack() {
            @Override
            public void onGetSerialListSuccess(List<UsedCarSerialBean> groups) {
                // Example: two maker groups holding three and two series give five rows in server
                // order, and the first three rows carry the first maker's name.
                List<UsedCarSerialBean.SerialItem> rows = new ArrayList<>();
                for (UsedCarSerialBean group : groups) {
                    for (UsedCarSerialBean.SerialItem item : group.getSerialList()) {
                        // Writing the header into each item lets the flat list still tell where
                        // one group ends and the next begins.
                        item.setMakeName(group.getMakeName());
                        rows.add(item);
                    }
                }
                view.onGetSerialList(rows);
            }

            @Override
            public void onError(int code, String message) {
                view.showMessage(code, message);
            }
        }, queryAll, busiType, filterFlag));
    }

    @Override
    public void getStyleList(String serialId, boolean queryAll) {
        requests.add(interactor.getStyleList(serialId, new SelectUsedCarSerialInteractor.GetStyleListCallBack() {
            @Override
            public void onGetStyleListSuccess(List<UsedCarStyleBean> groups) {
                List<UsedCarStyleBean.StyleItem> rows = new ArrayList<>();
                for (UsedCarStyleBean group : groups) {
                    for (UsedCarStyleBean.StyleItem item : group.getCarList()) {
                        // Styles follow the same pattern: each item receives its group's model
                        // year, and the order within and across groups is kept.
                        item.setYear(group.getYear());
                        rows.add(item);
                    }
                }
                view.onGetStyleList(rows);
            }

            @Override
            public void onError(int code, String message) {
                view.showMessage(code, message);
            }
        }, queryAll));
    }
}
