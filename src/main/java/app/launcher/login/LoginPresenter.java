/*
 * The view calls the click and do methods. Each one hands a request and a callback to
 * LoginInteractorImpl, then adds the returned disposable to requests, and destroy clears them to
 * cancel pending work. Code replies go through CodeCallBack, and each anonymous subclass only
 * chooses its error handling. Login replies go through LoginCallBack, which saves the session
 * before it tells the view. Callbacks read the view field when they run, so they reach whichever
 * view is bound at that moment.
 */
package app.launcher.login;

import com.meldelix.engine.model.launcher.impl.LoginInteractorImpl;
import com.meldelix.engine.model.launcher.interactor.LoginInteractor;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.app.launcher.contract.LogContract;
import com.melnoren.common_net.net.entity.BaseBean;

import java.util.UUID;

import app.common.AppCache;
import app.config.ServerConfig;
import io.reactivex.disposables.CompositeDisposable;
import login.LoginCache;

/**
 * The two login screens' presenter: asks for the SMS code and the captcha (whose key it makes and keeps under
 * sp_key_login_uuid), logs in, and keeps the token and user of a successful login in AppCache.
 */
public class LoginPresenter implements LogContract.Presenter {

    /**
     * Not final because bindView can replace it after construction.
     */
    private LogContract.View view;
    private final LoginInteractor interactor = new LoginInteractorImpl();
    private final CompositeDisposable requests = new CompositeDisposable();

    public LoginPresenter(LogContract.View view) {
        this.view = view;
    }

    @Override
    public void bindView(LogContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void destroy() {
        // clear disposes every pending request, so none of their callbacks run after destroy, and
        // new requests can still be added later.
        requests.clear();
    }

    /**
     * Abstract so that each request supplies its own onError. The SMS and captcha-checked requests
     * also report that getting the code failed, while a captcha image refresh only shows the
     * message.
     */
    private abstract class CodeCallBack implements LoginInteractor.ObtainCodeCallBack {
        @Override
        public void obtainCodeSuccess(String description, String errorname) {
            view.onObtainCode(description, errorname);
        }

        @Override
        public void obtainImgCodeSuccess(String description, String errorname, String imageData) {
            view.onObtaubImgCode(description, errorname, imageData);
        }
    }

    private class LoginCallBack implements LoginInteractor.LoginRequestCallBack {
        @Override
        public void onNoBindDealer(String description, String accountId) {
            // The account has no dealer yet, so the view gets the H5 bind page. For example,
            // accountId 42 gives SERVER_END_POINT + "h5/dealer/bind?accountId=42".
            view.onNoBindDealer(ServerConfig.INSTANCE.getSERVER_H5_DOMAIN() + "dealer/bind?accountId=" + accountId);
        }

        @Override
        public void doLoginPhoneSuccess(LoginInfoBean loginInfo) {
            // Saved before the view is told, so the token is already in AppCache when onPhoneLogin
            // runs.
            AppCache.saveLoginInfo(loginInfo);
            view.onPhoneLogin(loginInfo);
        }

        @Override
        public void doLoginAccountSuccess(BaseBean<LoginInfoBean> response) {
            // Only a result of 1 saves the session; any other result still goes to the view, and
            // AppCache is left as it was.
            if (response.getResult() == 1) {
                AppCache.saveLoginInfo(response.getRetValue());
            }
            view.onAccountLogin(response);
        }

        @Override
        public void onAccountLoginFailed() {
            view.onAccountLoginFailed();
        }

        @Override
        public void onError(int code, String message) {
            view.showMessage(code, message);
        }
    }

    @Override
    public void clickObtainCode(String phone) {
        requests.add(interactor.obtainCode(phone, ServerConfig.INSTANCE.getSERVER_END_POINT(), new CodeCallBack() {
            @Override
            public void onError(int code, String message) {
                view.showMessage(code, message);
                view.onObtainCodeFailed();
            }
        }));
    }

    @Override
    public void clickObtainImgCode(String phone, String imgCode, String imgKey) {
        requests.add(interactor.obtainImgCode(phone, ServerConfig.INSTANCE.getSERVER_END_POINT(), imgCode, imgKey, new CodeCallBack() {
            @Override
            public void onError(int code, String message) {
                view.showMessage(code, message);
                view.onObtainCodeFailed();
            }
        }));
    }

    @Override
    public void doObtainImgCode() {
        // A new random key is stored before each captcha image request and replaces the previous
        // one.
        LoginCache.getInstance().putString("sp_key_login_uuid", UUID.randomUUID().toString());
        requests.add(interactor.obtainImgCode(new CodeCallBack() {
            @Override
            public void onError(int code, String message) {
                view.showMessage(code, message);
            }
        }));
    }

    @Override
    public void doLoginForPhone(String phone, String messageCode) {
        requests.add(interactor.doLoginForPhone(phone, messageCode, new LoginCallBack()));
    }

    @Override
    public void doLoginForAccount(String account, String password, String imgCode, String imgKey) {
        requests.add(interactor.doLoginForAccount(account, password, imgCode, ServerConfig.INSTANCE.getSERVER_END_POINT(), new LoginCallBack()));
    }
}
