/*
 * Turns the interactor's grouped brand and city results into flat picker rows plus a list of
 * section letters, and hands both to the bound view. bindView must run before any callback fires,
 * since both the success and the error callbacks call the view directly. Each request's disposable
 * goes into one CompositeDisposable, and destroy clears it. Both request methods have the same
 * shape: a callback flattens the groups in server order, then makes one call to the view.
 */
package presenter;

import com.melnoren.app.bean.QuickPickerBean;
import com.melnoren.app.bean.usedcar.BrandGroup;
import com.melnoren.app.bean.usedcar.ProvinceCityGroup;
import com.melnoren.app.car.contract.SelectBrandCityGroupContract;
import com.melnoren.app.car.interactor.SelectBrandCityGroupInteractor;
import com.melnoren.app.car.interactor.impl.SelectBrandCityGroupInteractorImpl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The brand page's presenter: the server's letter groups become picker rows (section = letter) and the
 * side bar's letters.
 */
public class BrandPresenter implements SelectBrandCityGroupContract.Presenter {

    private SelectBrandCityGroupContract.View view;
    private final SelectBrandCityGroupInteractor interactor = new SelectBrandCityGroupInteractorImpl();
    /**
     * Holds every request this presenter starts, so that destroy can dispose all of them at once.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void bindView(SelectBrandCityGroupContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void destroy() {
        // clear(), not dispose(), disposes the pending requests but leaves the container open to
        // take requests started later.
        requests.clear();
    }

    /** Called with (containAll, busiType, filterFlag). */
    @Override
    public void getBrandList(boolean queryAll, int busiType, int filterFlag) {
        requests.add(interactor.getBrandList(new SelectBrandCityGroupInteractor.GetBrandListCallBack() {
            @Override
            public void onGetBrandListSuccess(List<BrandGroup> brandGroups) {
                // Flattening example: group "A" with two brands and group "B" with one give three
                // rows tagged A, A, B and the letters [A, B]. A group with no brands still adds
                // its letter.
                ArrayList<QuickPickerBean> rows = new ArrayList<>();
                ArrayList<String> letters = new ArrayList<>();
                for (BrandGroup group : brandGroups) {
                    letters.add(group.getLetter());
                    for (BrandGroup.BrandItem brand : group.getBrandList()) {
                        // The group's letter becomes the row's section, which ties each row to its
                        // side-bar letter.
                        rows.add(new QuickPickerBean(brand.getId(), brand.getName(), group.getLetter(), brand.getLogoUrl()));
                    }
                }
                view.onGetBrandList(rows, letters);
            }

            @Override
            public void onError(int code, String message) {
                // The error code and message go to the view unchanged, and no rows are delivered.
                view.showMessage(code, message);
            }
        }, queryAll, busiType, filterFlag));
    }

    @Override
    public void getProvinceCityList(boolean requestAll) {
        requests.add(interactor.getProvinceCityList(new SelectBrandCityGroupInteractor.GetProvinceListCallBack() {
            @Override
            public void onGetProvinceCityListSuccess(List<ProvinceCityGroup> groups) {
                ArrayList<QuickPickerBean> rows = new ArrayList<>();
                ArrayList<String> letters = new ArrayList<>();
                for (ProvinceCityGroup group : groups) {
                    letters.add(group.getWord());
                    for (ProvinceCityGroup.ProvinceCityItem city : group.getCityList()) {
                        // Cities carry no logo, so the last field is null.
                        rows.add(new QuickPickerBean(city.getCityId(), city.getCityName(), group.getWord(), null));
                    }
                }
                view.onGetProvinceCityList(rows, letters);
            }

            @Override
            public void onError(int code, String message) {
                view.showMessage(code, message);
            }
        }, requestAll));
    }
}
