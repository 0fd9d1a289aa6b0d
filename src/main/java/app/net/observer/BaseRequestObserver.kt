/*
 * An RxJava Observer that ties a request's lifecycle to a view held by weak reference. It shows
 * loading on subscribe, hides it on completion or error, and passes each item to the success
 * callback. An exception thrown by the success callback is sent through onError, so it reaches the
 * user like a failed request. handleError turns an exception into a code and a message, and
 * dispatchError then sends them to the field callback, the login redirect or a toast. Subclasses
 * override handleError to classify exceptions first.
 */
package app.net.observer

import app.net.exception.ApiException
import app.net.exception.LocalRequestException
import com.melnoren.common_net.mvp.IView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

open class BaseRequestObserver<T>(
        /**
         * 抽象的弱引用界面
         */
        mWeakReferenceView: WeakReference<out IView>,
        /**
         * 是否显示Loading动画,默认显示
         */
        mShowLoading: Boolean = true,
        /**
         * loading显示文字
         */
        mLoadingMsg: String = "",
        /**
         * 异常回调，对Field也做统一处理，如果这个参数空的话就toast提示
         */
        mFieldCallback: ((String, String) -> Unit)? = null,
        /**
         * 成功回调
         */
        mSuccessCallback: (T) -> Unit
) : Observer<T> {
    /**
     * The weak reference lets the view be collected while a request is in flight. When get()
     * returns null, every view call below is skipped.
     */
    protected val viewRef: WeakReference<out IView> = mWeakReferenceView
    protected val showLoading: Boolean = mShowLoading
    protected val loadingMsg: String = mLoadingMsg
    protected val fieldCallback: ((String, String) -> Unit)? = mFieldCallback
    protected val successCallback = mSuccessCallback

    override fun onComplete() {
        if (showLoading) {
            viewRef.get()?.hideLoading()
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (showLoading) {
            viewRef.get()?.hideLoading()
        }
        handleError(e)
    }

    override fun onNext(t: T) {
        try {
            successCallback.invoke(t)
        } catch (e: Exception) {
            e.printStackTrace()
            // This calls onError directly, so loading is hidden and the error is dispatched as if
            // the stream had failed.
            onError(e)
        }
    }

    override fun onSubscribe(d: Disposable) {
        if (showLoading) {
            viewRef.get()?.showLoading(loadingMsg)
        }
    }

    /**
     * 处理异常
     */
    open fun handleError(e: Throwable) {
        // ApiException and LocalRequestException keep their own code; any other throwable is
        // reported with code "-103".
        when(e){
            is ApiException -> {
                dispatchError(e.code, fallbackMessage(e.message))
            }
            is LocalRequestException -> {
                dispatchError(e.code, fallbackMessage(e.message))
            }
            else -> {
                dispatchError("-103", fallbackMessage(e.message))
            }
        }
    }

    fun dispatchError(errorCode: String, errorMsg: String) {
        if (fieldCallback != null) {
            // The login redirect happens only when a field callback is supplied; without one, a
            // "401" just toasts the message.
            if (errorCode == "401") {
                viewRef.get()?.toLogin()
            } else {
                fieldCallback.invoke(errorCode, errorMsg)
            }
        } else {
            viewRef.get()?.safeToast(errorMsg)
        }
    }

    fun fallbackMessage(message: String?): String {
        // Both null and empty messages are replaced by the fixed feedback text.
        return if (message.isNullOrEmpty()) {
            "数据异常，请反馈到问题沟通群"
        } else {
            message
        }
    }

}
