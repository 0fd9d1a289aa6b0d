package app.net.observer

import app.net.exception.ApiException
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.CRMResponseJson
import java.lang.ref.WeakReference

/**
 * A gateway observer whose success callback gets the reply's code and message besides its data; a failed code
 * goes to pAltErrorCallback (or a toast when there is none).
 */
class ObserverCallbackAlt<T>(
    weakReferenceView: WeakReference<out IView>,
    showLoading: Boolean = true,
    loadingMsg: String = "",
    pAltErrorCallback: ((String, String) -> Unit)? = null,
    pSucCallback: (Int, String?, T?) -> Unit
) : HttpErrorObserver<CRMResponseJson<T>>(weakReferenceView, showLoading, loadingMsg, pAltErrorCallback, { response: CRMResponseJson<T> ->
    if (response.code == 200 || response.code == 0) {
        pSucCallback.invoke(response.code, response.message, response.data)
    } else {
        throw ApiException(response.code.toString(), if (response.message.isNullOrEmpty()) "返回数据错误" else response.message!!)
    }
})
