/*
 * Drives phone sign-up over the network: first an image code for a random key, then an SMS code,
 * then registration. Each method builds a string map of request fields, wraps the API call with
 * bindUntilDestroy, and passes the observer's result on to the caller's lambdas. No state is kept
 * between calls.
 */
package com.melnoren.app.launcher.presenter

import app.net.observer.CrmSuccessObserver
import app.net.observer.ObserverCallbackAlt
import com.melnoren.common_net.mvp.BasePresenter
import com.melnoren.common_net.mvp.IView
import network.RetrofitHolder

class RegisterPresenter(view: IView) : BasePresenter<IView>(view) {

    /**
     * 获取短信验证码
     */
    fun requestVerifyCode(
        mobile: String,
        imageCode: String,
        randomKey: String,
        requestSuccess: (info: String?) -> Unit,
        requestFailure: (code: String, msg: String) -> Unit
    ) {
        // The image code is sent as pmsCode and the random key as pmsKey, while eSmsType is fixed
        // to register.
        val lParams = mapOf(
            "mobile" to mobile, "pmsCode" to imageCode,
            "pmsKey" to randomKey, "eSmsType" to "register"
        )

        // On success only the message string is handed on, and the error code and message go to
        // requestFailure unchanged.
        bindUntilDestroy(RetrofitHolder.apiHolder.api.obtainVerifyCode(lParams))
            .subscribe(
                ObserverCallbackAlt(
                    getViewRef(),
                    true,
                    pAltErrorCallback = { code, msg ->
                        requestFailure(code, msg)
                    },
                    pSucCallback = { _: Int, msg: String?, _: String? ->
                        requestSuccess(msg)
                    }
                )
            )
    }

    /**
     * 注册
     */
    fun register(
        mobile: String, smsCode: String, pPermitSeer:Boolean,
        requestSuccess: (msg:String?) -> Unit, requestFailure: (msg: String) -> Unit
    ) {
        // The request body holds mobile, smsCode and a fixed source of 4.
        val lParams = mapOf("mobile" to mobile, "source" to "4", "smsCode" to smsCode)

        // The failure callback drops its first argument, so requestFailure sees only the message
        // text.
        bindUntilDestroy(RetrofitHolder.apiHolder.api.doRegister(lParams))
            .subscribe(
                CrmSuccessObserver<String?>(
                    getViewRef(),
                    false,
                    fieldCallback = { _, msg ->
                        requestFailure(msg)
                    },
                    mSuccessCallback = { info->
                        requestSuccess(info)
                    }
                )
            )
    }

    /**
     * 获取验证码
     */
    fun fetchImageCode(
        randomKey: String, requestSuccess: (pCode: String?) -> Unit,
        requestFailure: (pMsg: String) -> Unit
    ) {
        val lParams = mapOf("key" to randomKey)

        // On success requestSuccess receives the observer's data value rather than a message.
        bindUntilDestroy(RetrofitHolder.apiHolder.api.getImageCode(lParams))
            .subscribe(CrmSuccessObserver<String>(getViewRef(),
                true,
            fieldCallback = {_, msg ->
                    requestFailure(msg)
                },
                mSuccessCallback = {
                    requestSuccess(it)
                }))
    }
}
