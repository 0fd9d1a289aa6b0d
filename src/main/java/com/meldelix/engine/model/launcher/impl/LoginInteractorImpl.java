/*
 * Sends the login screen's network calls and turns their replies into callback methods. Each
 * public method builds a parameter map, wraps it in an ApiRequest, and obtains a
 * LanucherApiService from mRequestManager. It then hands the resulting observable to
 * mRequestManager.request with a CallbackObserver, and the returned Disposable lets the caller
 * cancel the call. The image-code request and the account login both read the uuid stored in
 * LoginCache under sp_key_login_uuid, so the key sent when fetching the image code is the one sent
 * as pmsKey at login.
 */
package com.meldelix.engine.model.launcher.impl;

import com.meldelix.engine.apiservice.launcher.LanucherApiService;
import com.meldelix.engine.model.launcher.interactor.LoginInteractor;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.common_net.net.entity.BaseBean;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import interactor.BaseInteractor;
import observer.CallbackObserver;
import login.LoginCache;
import reactive.ApiObservable;
import app.network.ApiRequest;
import app.common.CommonUtils;

public class LoginInteractorImpl extends BaseInteractor implements LoginInteractor {

    /**
     * Routes a login reply. A result of -1 with errorname NoBindDealer goes to onNoBindDealer with
     * the description and the returned user's account id, so in that case the reply must still
     * carry a user. Any other reply counts as success, for phone or account according to
     * isOneKeyCall.
     */
    private void onCallBack(boolean isOneKeyCall, LoginInteractor.LoginRequestCallBack callBack, BaseBean<LoginInfoBean> response) {
        if (response.getResult() == -1 && response.getErrorname().equals("NoBindDealer")) {
            callBack.onNoBindDealer(response.getDescription(), response.getRetValue().getUser().getAccountId());
        } else {
            if (isOneKeyCall) {
                callBack.doLoginPhoneSuccess(response.getRetValue());
            } else {
                // Account login receives the whole BaseBean, while phone login receives only its
                // retValue.
                callBack.doLoginAccountSuccess(response);
            }
        }
    }


    @Override
    public Disposable obtainCode(String mobileNumber, String baseUrl, final ObtainCodeCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobileNumber);
        // The same path is given to ApiRequest and as the @Url of the service call.
        ApiRequest<String> request = new ApiRequest<>("platform-usedcar-mvc/huobanapp/api/v1/account/sendsmsinfo", map);
        LanucherApiService service = mRequestManager.createService(LanucherApiService.class);
        ApiObservable<BaseBean<String>> observable = service.obtainCode("platform-usedcar-mvc/huobanapp/api/v1/account/sendsmsinfo", request.toRequestBody());
        return mRequestManager.request(observable, new CallbackObserver<BaseBean<String>>(callBack) {
            @Override
            public void onSuccess(BaseBean<String> response) {
                callBack.obtainCodeSuccess(response.getDescription(), response.getErrorname());
            }
        });
    }

    @Override
    public Disposable obtainImgCode(String mobile, String baseUrl, String verifyCode, String verifyCodeKey, final ObtainCodeCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        map.put("verifyCodeKey", verifyCodeKey);
        // Same endpoint as obtainCode, with the image verification code and its key added to the
        // mobile number.
        ApiRequest<String> request = new ApiRequest<>("platform-usedcar-mvc/huobanapp/api/v1/account/sendsmsinfo", map);
        LanucherApiService service = mRequestManager.createService(LanucherApiService.class);
        ApiObservable<BaseBean<String>> observable = service.obtainCode("platform-usedcar-mvc/huobanapp/api/v1/account/sendsmsinfo", request.toRequestBody());
        return mRequestManager.request(observable, new CallbackObserver<BaseBean<String>>(callBack) {
            @Override
            public void onSuccess(BaseBean<String> response) {
                callBack.obtainCodeSuccess(response.getDescription(), response.getErrorname());
            }
        });
    }

    @Override
    public Disposable obtainImgCode(final ObtainCodeCallBack callBack) {
        LanucherApiService service = mRequestManager.createService(LanucherApiService.class);
        // The stored uuid goes out as the key query parameter, and the reply's retValue is passed
        // on as the third callback argument.
        ApiObservable<BaseBean<String>> observable = service.obtainImgCode("platform-usedcar-mvc/huobanapp/api/v1/account/getimagecode", LoginCache.getInstance().getString("sp_key_login_uuid"));
        return mRequestManager.request(observable, new CallbackObserver<BaseBean<String>>(callBack) {
            @Override
            public void onSuccess(BaseBean<String> response) {
                callBack.obtainImgCodeSuccess(response.getDescription(), response.getErrorname(), response.getRetValue());
            }
        });
    }

    @Override
    public Disposable doLoginForAccount(String mobile, String mPassword, String verifyCode, String baseUrl, final LoginRequestCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", mobile);
        map.put("password", mPassword);
        map.put("sysCode", "app");
        // type is "2" here and "1" in phone login; imgCode and pmsKey pair the typed image code
        // with the uuid it was fetched under.
        map.put("type", "2");
        map.put("imgCode", verifyCode);
        map.put("pmsKey", LoginCache.getInstance().getString("sp_key_login_uuid"));

        ApiRequest<String> request = new ApiRequest<>("auth/dealer-user/app/login/", map);

        LanucherApiService service = mRequestManager.createService(LanucherApiService.class);
        ApiObservable<BaseBean<LoginInfoBean>> observable = service.doLogin("auth/dealer-user/app/login/", request.toRequestBody());
        return mRequestManager.request(observable, new CallbackObserver<BaseBean<LoginInfoBean>>(callBack) {
            @Override
            public void onSuccess(BaseBean<LoginInfoBean> response) {
                onCallBack(false, callBack, response);
                // The countdown entry is cleared only after a successful reply, once the callbacks
                // have run.
                LoginCache.getInstance().remove("sp_key_login_count_down");
            }

            @Override
            public void onError(Throwable err) {
                // super.onError runs first, so the observer's own error handling happens before
                // the account-specific onAccountLoginFailed.
                super.onError(err);
                callBack.onAccountLoginFailed();
            }
        });
    }

    @Override
    public Disposable doLoginForPhone(String phoneNumber, String yanzhengma, final LoginRequestCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", phoneNumber);
        map.put("type", "1");
        map.put("smsCode", yanzhengma);
        // Phone login sends the device id as pmsCode instead of the stored uuid, and an SMS code
        // instead of a password.
        map.put("pmsCode", CommonUtils.getDeviceId());
        map.put("sysCode", "app");

        ApiRequest<String> request = new ApiRequest<>("auth/dealer-user/app/login/", map);

        LanucherApiService service = mRequestManager.createService(LanucherApiService.class);
        ApiObservable<BaseBean<LoginInfoBean>> observable = service.doLogin("auth/dealer-user/app/login/", request.toRequestBody());
        // There is no onError override here, so a failed phone login goes only through
        // CallbackObserver's default handling and never reaches onAccountLoginFailed.
        return mRequestManager.request(observable, new CallbackObserver<BaseBean<LoginInfoBean>>(callBack) {
            @Override
            public void onSuccess(BaseBean<LoginInfoBean> response) {
                onCallBack(true, callBack, response);
                LoginCache.getInstance().remove("sp_key_login_count_down");
            }
        });
    }
}
