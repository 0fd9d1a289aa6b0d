/*
 * Gives the settings screen its rows and runs its account calls. getSettingItems builds the fixed
 * rows on the spot, loadSmsItems fetches the business SMS switches, and toSettingItems turns such
 * a list into rows. Each of the three requests is added to one CompositeDisposable that destroy
 * clears. A reply goes to the View held in the view field when it arrives, and a failure goes to
 * view.showMessage through showError.
 */
package com.melnoren.app.mine.presenter;

import com.meldelix.engine.apiservice.mine.SettingApiService;
import com.meldelix.engine.base.BasePresenter;
import com.meldelix.engine.base.BaseView;
import com.melnoren.app.bean.SettingItemBean;
import com.melnoren.app.bean.SettingSmsItemBean;
import com.melnoren.common_net.net.entity.BaseBean;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;
import app.network.ApiClient;
import io.reactivex.disposables.CompositeDisposable;
import observer.CallbackObserver;

/**
 * The settings screen's presenter: its fixed rows, the business SMS switches kept by the server, and logout.
 */
public class SettPresenter implements BasePresenter<SettPresenter.View> {

    /**
     * Path prefix of every account call; the endpoint name is appended, e.g. ACCOUNT + "logout"
     * gives the logout path.
     */
    private static final String ACCOUNT = "platform-usedcar-mvc/huobanapp/api/v1/account/";
    /** The id SettingActivity.onSetSmsItem updates: the server keeps one business switch. */
    private static final int SMS_ITEM_ID = 3;

    public interface View extends BaseView {
        void onGetSmsItems(List<SettingSmsItemBean> list);

        void onSetSmsItem(String result);

        void logout();
    }

    private View view;
    private final SettingApiService service = ApiClient.getInstance().createService(SettingApiService.class);
    /**
     * Holds every request started here so destroy can drop them together; clear leaves it usable
     * for later requests.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public SettPresenter(View view) {
        this.view = view;
    }

    @Override
    public void bindView(View view) {
        // Replaces the view that later replies reach, including replies to requests already sent.
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void destroy() {
        requests.clear();
    }

    /**
     * Builds a new list on each call; the personalization switch shows the stored Hawk value, or
     * on when none was ever stored.
     */
    public List<SettingItemBean> getSettingItems() {
        List<SettingItemBean> items = new ArrayList<>();
        items.add(new SettingItemBean(SettingItemBean.TYPE_ID_AUCTION_EXTEND_SWITCH, "个性化推荐",
                Hawk.get("key_personalized_extend_switch", true), true));
        items.add(new SettingItemBean(SettingItemBean.TYPE_ID_CLEAR_MEMORY, "清除缓存", "", true));
        items.add(new SettingItemBean(SettingItemBean.TYPE_ID_CHECK_UPDATA, "当前版本", CommonUtils.getAppVersionName(), false));
        items.add(new SettingItemBean(SettingItemBean.TYPE_ID_PROTOCOL, "用户协议", "", true));
        items.add(new SettingItemBean(SettingItemBean.TYPE_ID_PRIVACY, "隐私保护政策", "", true));
        items.add(new SettingItemBean(SettingItemBean.TYPE_ID_ABOUT, "关于我们", "", true));
        return items;
    }

    /**
     * One row per reply entry, in order: isOpen() of 1 gives a checked switch, any other value
     * unchecked, and every row carries SMS_ITEM_ID. An empty list gives no rows; a null list
     * throws.
     */
    public List<SettingItemBean> toSettingItems(List<SettingSmsItemBean> list) {
        List<SettingItemBean> items = new ArrayList<>();
        for (SettingSmsItemBean sms : list) {
            items.add(new SettingItemBean(SettingItemBean.TYPE_ID_BUSINESS, SMS_ITEM_ID, sms.getShowTitle(), sms.isOpen() == 1, true));
        }
        return items;
    }

    /**
     * Serves as the OnErrorCallBack of every request through this::showError.
     */
    private void showError(int code, String message) {
        view.showMessage(code, message);
    }

    public void loadSmsItems() {
        requests.add(ApiClient.getInstance().request(service.getBusinessItems(ACCOUNT + "getbusinesssms"),
                new CallbackObserver<BaseBean<List<SettingSmsItemBean>>>(this::showError) {
                    @Override
                    public void onSuccess(BaseBean<List<SettingSmsItemBean>> response) {
                        view.onGetSmsItems(response.getRetValue());
                    }
                }));
    }

    public void updateSmsItem(int id, boolean checked) {
        // The switch state travels as "1" for on and "0" for off.
        requests.add(ApiClient.getInstance().request(service.setBusinessItems(ACCOUNT + "setbusinesssms", checked ? "1" : "0"),
                new CallbackObserver<BaseBean<String>>(this::showError) {
                    @Override
                    public void onSuccess(BaseBean<String> response) {
                        view.onSetSmsItem(response.getRetValue());
                    }
                }));
    }

    public void logout() {
        requests.add(ApiClient.getInstance().request(service.logout(ACCOUNT + "logout"),
                new CallbackObserver<BaseBean<String>>(this::showError) {
                    @Override
                    public void onSuccess(BaseBean<String> response) {
                        // Runs only after the server accepts the logout; a failed call only shows
                        // its message.
                        view.logout();
                    }
                }));
    }
}
