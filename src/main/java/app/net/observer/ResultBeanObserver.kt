/*
 * Checks the BaseBean envelope inside the success lambda: a result other than 1 throws
 * ApiException with the result as its code and resolveErrorMessage as its text. onNext catches
 * that exception and routes it to the error path. When result equals 1, only retValue is passed to
 * the success callback.
 */
package app.net.observer

import app.net.exception.ApiException
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.BaseBean
import java.lang.ref.WeakReference

/**
 *
 * 规范返回数据
 */
class ResultBeanObserver<T>(
        weakReferenceView: WeakReference<out IView>,
        /**
         * 是否显示Loading动画,默认显示
         */
        showLoading: Boolean = true,
        /**
         * loading显示文字
         */
        loadingMsg: String = "",
        /**
         * 异常回调，对Field也做统一处理，如果这个参数空的话就toast提示
         */
        fieldCallback: ((String, String) -> Unit)? = null,
        /**
         * 成功回调，只关注Success的回调
         */
        mSuccessCallback: (T) -> Unit
) : app.net.observer.HttpErrorObserver<BaseBean<T>>(weakReferenceView, showLoading, loadingMsg, fieldCallback, successCallback@{ response: BaseBean<T> ->
    //处理业务逻辑
    if (response.result != 1) {
        //业务异常
        throw ApiException(response.result.toString(), resolveErrorMessage(response))
    } else {
        //业务逻辑处理
        mSuccessCallback.invoke(response.retValue)
    }
}){
    private val successCallback4: (T) -> Unit = mSuccessCallback
}
