/*
 * Declares the login screen contract: the View receives results of account login, phone login, SMS
 * code and image code requests, including their failures, and the Presenter exposes the actions
 * that start them, tied to its View through BasePresenter.
 */
package com.melnoren.app.launcher.contract;

import com.meldelix.engine.base.BasePresenter;
import com.meldelix.engine.base.BaseView;
import com.melnoren.app.bean.LoginInfoBean;
import com.melnoren.common_net.net.entity.BaseBean;

public interface LogContract {
  interface View extends BaseView {

    void onNoBindDealer(String errorMsg);

    void onAccountLogin(BaseBean<LoginInfoBean> loginInfoBean);

    void onObtainCode(String msg, String errorMsg);

    void onObtainCodeFailed();

    void onPhoneLogin(LoginInfoBean loginInfoBean);

      void onObtaubImgCode(String imgKey,String imgData,String errorMsg);

    void onAccountLoginFailed();
  }

  interface Presenter extends BasePresenter<View> {

    void doLoginForPhone(String phone, String messageCode);

    void clickObtainCode(String phone);

    void clickObtainImgCode(String phone,String imgCode,String imgKey);

   void doObtainImgCode();

    /**
     * imgCode and imgKey are passed along with the credentials, next to the account and password.
     */
    void doLoginForAccount(String account, String password,String imgCode,String imgKey);
  }
}
