/*
 * Extends BaseRequestObserver by turning transport failures into error codes and messages before
 * the base dispatch runs. A Retrofit HttpException is handled here: the status code is read, the
 * error body is parsed as ResponseJson for its errorMsg, and per-status text is used when that
 * gives nothing. An unreachable host, a refused connection and a socket timeout all become
 * LocalRequestException with code "-104". Any other throwable, ApiException included, goes to the
 * base handler unchanged.
 */
package app.net.observer

import android.util.Log
import app.net.exception.LocalRequestException
import com.google.gson.Gson
import com.melnoren.common_net.mvp.IView
import com.melnoren.common_net.net.entity.ResponseJson
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 处理基本异常，按HTTP状态码给出错误提示
 */
open class HttpErrorObserver<T>(
        /**
         * 抽象的弱引用界面
         */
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
         * 成功回调
         */
        mSuccessCallback: (T) -> Unit
) : BaseRequestObserver<T>(weakReferenceView, showLoading, loadingMsg, fieldCallback, mSuccessCallback) {

    override fun handleError(e: Throwable) {
        when(e){
            is HttpException -> {
                this.handleHttpException(e)
            }
            is UnknownHostException,
            is ConnectException -> {
                super.handleError(LocalRequestException("-104", "tag_local_failed未连接到服务器，请检查网络"))
            }
            is SocketTimeoutException -> {
                super.handleError(LocalRequestException("-104", "tag_local_failed连接服务器超时，请检查网络"))
            }
            else -> {
                super.handleError(e)
            }
        }
    }


    fun handleHttpException(e: HttpException) {
        // The code is null when the exception carries no response, and code.toString() then sends
        // "null" as the error code.
        val code: Int? = e.response()?.code()
        val errorBody = e.response()?.errorBody()?.string()
        // A blank parsed message also falls through to the status table. For example, a 401 whose
        // body has no errorMsg gives the session-expired text and dispatches "401", which
        // redirects to login when a field callback is set.
        val errorMsg = this.parseErrorMessage(errorBody).takeUnless { it.isNullOrBlank() } ?: when (code) {
            400 -> {
                "操作失败，请检查数据后重试"
            }
            401 -> {
                "会话过期，请重新登录"
            }
            403 -> {
                "您没有权限执行当前操作"
            }
            404 -> {
                "请求数据不存在"
            }
            422 -> {
                "创建失败"
            }
            500 -> {
                "服务器错误(500)，请联系总部运营"
            }
            503 -> {
                "服务器错误(503)，请联系总部运营"
            }
            504 -> {
                "tag_local_failed获取失败，请检查网络后再试"
            }
            else -> {
                // e.message may be null; the default server-error text below covers that case.
                e.message
            }
        }
        dispatchError(code.toString(), errorMsg ?: "服务器错误，请联系总部运营")
    }

    /**
     * 解析错误信息，解析失败时返回原始内容
     */
    fun parseErrorMessage(errorBody: String?): String? {
        return try {
            // When the body is not valid JSON, the raw body text is returned instead. When the
            // body is null, Gson returns null and reading errorMsg throws, so the catch returns
            // null.
            Gson().fromJson<ResponseJson<Any>>(errorBody, ResponseJson::class.java).errorMsg
        } catch (e: Exception) {
            Log.e("errorBody: ", "" + errorBody)
            errorBody
        }
    }

}
