/*
 * Declares the login requests, each returning the RxJava Disposable that can cancel it, with
 * results split by outcome over two callback types. Both callback types extend OnErrorCallBack, so
 * any failure arrives as onError(code, message) instead of through their own methods.
 */
package com.meldelix.engine.model.launcher.interactor;

import com.meldelix.engine.base.callback.OnErrorCallBack;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.common_net.net.entity.BaseBean;

import io.reactivex.disposables.Disposable;

/**
 * The login requests: SMS code, image captcha, and login by phone and code or by account, password and captcha.
 */
public interface LoginInteractor {

    /**
     * Serves both code requests; only the image code success carries imageData.
     */
    interface ObtainCodeCallBack extends OnErrorCallBack {
        void obtainCodeSuccess(String description, String errorname);

        void obtainImgCodeSuccess(String description, String errorname, String imageData);
    }

    /**
     * Besides a success method per login path, a login can end in onNoBindDealer with a
     * description and accountId, or in onAccountLoginFailed.
     */
    interface LoginRequestCallBack extends OnErrorCallBack {
        void onNoBindDealer(String description, String accountId);

        void doLoginPhoneSuccess(LoginInfoBean loginInfo);

        void doLoginAccountSuccess(BaseBean<LoginInfoBean> response);

        void onAccountLoginFailed();
    }

    Disposable obtainCode(String mobileNumber, String baseUrl, ObtainCodeCallBack callBack);

    Disposable obtainImgCode(String mobile, String baseUrl, String verifyCode, String verifyCodeKey, ObtainCodeCallBack callBack);

    Disposable obtainImgCode(ObtainCodeCallBack callBack);

    Disposable doLoginForAccount(String mobile, String mPassword, String verifyCode, String baseUrl, LoginRequestCallBack callBack);

    Disposable doLoginForPhone(String phoneNumber, String yanzhengma, LoginRequestCallBack callBack);
}
