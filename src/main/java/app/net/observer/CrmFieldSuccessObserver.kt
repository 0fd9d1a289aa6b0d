/*
 * Adapts a CRM response envelope to HttpErrorObserver. A code of 200 or 0 counts as success and
 * passes the data, plus the message (empty when null), to the callback. Any other code throws
 * ApiException with the code as a string. BaseRequestObserver.onNext catches that exception and
 * routes it through onError, so it ends up in dispatchError like a transport error.
 */
package app.net.observer

import app.net.exception.ApiException
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.CRMResponseJson
import java.lang.ref.WeakReference

/**
 * domain: 为带回业务提示的CRM接口使用
 * @property successCallback3 (T, String) -> Unit
 */
class CrmFieldSuccessObserver<T>(
        /** 抽象的弱引用界面.*/
        weakReferenceView: WeakReference<out IView>,
        /** 是否显示Loading动画,默认显示. */
        showLoading: Boolean = true,
        /** loading显示文字.*/
        loadingMsg: String = "",

        /**
         * 仅关注异常回调，如果成功就不关注了，这个参数空值时就toast提示
         */
        fieldCallback: ((String, String) -> Unit)? = null,
        /**
         * 成功回调 带回提示信息
         */
        mSuccessCallback: (T, String) -> Unit) : app.net.observer.HttpErrorObserver<CRMResponseJson<T>>(weakReferenceView, showLoading, loadingMsg, fieldCallback,successCallback@{ response: CRMResponseJson<T> ->
    /**
     * 业务逻辑判断是否成功
     */
    //request is successfully
    if (response.code == 200 || response.code == 0) {
        // The data field is cast to T without a check, so a type mismatch shows up only where the
        // caller uses the value.
        mSuccessCallback.invoke(response.data as T, response.message ?: "")
        // Returning from the labelled lambda skips the throw below on success.
        return@successCallback
    }
    //request is failed
    throw ApiException(
        response.code.toString(),
        if (response.message.isNullOrEmpty()) "返回数据错误" else response.message
    )
}){
    private val successCallback3: (T, String) -> Unit = mSuccessCallback
}
