/*
 * Same CRM envelope check as the field variant: a code of 200 or 0 passes only the data to the
 * callback. Any other code becomes an ApiException carrying the code and the message, or a default
 * message when that is empty. The exception thrown from inside onNext goes to onError and then to
 * dispatchError.
 */
package app.net.observer

import app.net.exception.ApiException
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.CRMResponseJson
import java.lang.ref.WeakReference

/**
 * domain: CRM接口专用
 * @property successCallback2 (T) -> Unit
 */
class CrmSuccessObserver<T>(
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
     * 成功回调
     */
    mSuccessCallback: (T) -> Unit) : app.net.observer.HttpErrorObserver<CRMResponseJson<T>>(weakReferenceView, showLoading, loadingMsg, fieldCallback, successCallback@{ response: CRMResponseJson<T> ->
    //业务逻辑判断是否成功
    //request is successfully
    if (response.code == 200 || response.code == 0) {
        // Unchecked cast of data to T; the response message is dropped on success.
        mSuccessCallback.invoke(response.data as T)
        // Ends the lambda so a successful response never reaches the throw.
        return@successCallback
    }
    //request is failed
    throw ApiException(
        response.code.toString(),
        if (response.message.isNullOrEmpty()) "返回数据错误" else response.message
    )
}) {
    private val successCallback2: (T) -> Unit = mSuccessCallback
}
