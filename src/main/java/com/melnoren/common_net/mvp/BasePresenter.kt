/*
 * Base presenter that holds its view weakly, unwraps server response envelopes into data or
 * ApiException, and binds request streams to its destroy event through lifecycleSubject.
 * onDestroy, run on ON_DESTROY, emits that event, detaches from the view and clears the reference.
 */
package com.melnoren.common_net.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.melnoren.common_net.net.entity.CRMResponseJson
import com.melnoren.common_net.net.entity.ResponseJson
import app.net.exception.ApiException
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import observable.ApiObservable
import pair.ResponsePair
import app.prefs.subscribeIoObserveMain
import app.prefs.takeUntilDestroy
import java.lang.ref.WeakReference

/**
 * 基础的 IPresenter ，完成了一些基础的生命周期
 */
open class BasePresenter<T : IView>(view: T? = null) : IPresenter, LifecycleObserver {
    /**
     * Weak so the presenter never keeps the view alive; get() returns null once onDestroy clears
     * it.
     */
    val viewRef: WeakReference<T>
    val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        onStart()
        viewRef = WeakReference<T>(view)
    }


    fun <T> ApiObservable<T>.bindUntilDestroy(): ApiObservable<T> {
        return takeUntilDestroy<T>(lifecycleSubject).subscribeIoObserveMain()
    }

    /** The same, in the form the presenters call it: bindUntilDestroy(observable). */
    @JvmName("bindObservableUntilDestroy")
    fun <T> bindUntilDestroy(observable: ApiObservable<T>): ApiObservable<T> = observable.bindUntilDestroy()

    /**
     * JvmName keeps this from clashing with the JVM getter generated for the viewRef property.
     */
    @JvmName("viewRefForObservers")
    fun getViewRef(): WeakReference<T> = viewRef

    /**
     * 增强的 mapper
     */
    fun <T> ApiObservable<CRMResponseJson<T>>.crmMapper(): ApiObservable<T?> {
        // Codes 0 and 200 both count as success; any other code throws ApiException, e.g. code 500
        // with a null message gives ApiException("500", "返回数据错误").
        return map {
            when (it.code) {
                0              -> it.data
                200            -> it.data
                else           -> throw ApiException(it.code.toString(),
                        it.message ?: "返回数据错误")
            }
        }
    }

    /**
     * JsonResponse 包装类的mapper 通常情况下包装类需要 ok属性标志来判断服务端数是否出错
     */
    fun <T> ApiObservable<ResponseJson<T>>.mapper(): ApiObservable<T?> {
        // Success depends only on ok; data is passed on even when null.
        return map {
            when {
                !it.ok -> throw ApiException(it.errorCode, it.errorMsg
                        ?: "返回数据错误")
                else         -> it.data
            }
        }
    }

    /**
     * 判断服务端返回的数据是否是正确的 或者可以按约定正确返回
     */
    fun <T> ApiObservable<ResponseJson<T>>.mapperBoolean(): ApiObservable<Boolean> {
        // Yields true for any successful response, ignoring its data.
        return map {
            when {
                !it.ok -> throw ApiException(it.errorCode, it.errorMsg ?: "服务器数据错误")
                else         -> true
            }
        }
    }

    fun <T, R> ApiObservable<ResponseJson<T>>.zip(other: ApiObservable<ResponseJson<R>>)
            : ApiObservable<ResponsePair<T?, R?>> {
        // Both sides are unwrapped by mapper first, so an error envelope on either side throws
        // before pairing.
        return this.mapper().zipWith(other.mapper(),
                BiFunction { t, u -> ResponsePair(t, u) })
    }


    fun <T, R, S> ApiObservable<ResponseJson<T>>.zip(other: ApiObservable<ResponseJson<R>>,
                                                     zipper: (T?, R?) -> S)
            : ApiObservable<S> {
        return this.mapper().zipWith(other.mapper(),
                BiFunction { t, u -> zipper.invoke(t, u) })
    }

    override fun onStart() {
    }

    /**
     * Runs on ON_DESTROY; the event is emitted before the view reference is dropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        viewRef.get()?.removeLifecycleObserver(this)
        viewRef.clear()
    }
}
