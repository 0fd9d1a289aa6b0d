/*
 * Builds one Retrofit client per ApiClient and runs RxJava request Observables through it, turning
 * server replies that carry a failure code into errors before they reach a CallbackObserver. The
 * constructor assembles the client through ApiClientBuilder with logging, cache and header
 * interceptors, FastJson conversion and ApiObservableCallAdapterFactory. Services from
 * createService then produce Observables that are passed to request, requestOnIoPool or
 * requestCrm. Each of those subscribes on a background scheduler, observes on the Android main
 * thread, checks the reply envelope and forwards the resulting signals to the callback.
 * getInstance shares one lazily built client, while newInstance makes a fresh one on every call.
 */
package app.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melnoren.common_net.net.entity.BaseBean;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.melnoren.common_net.net.entity.CRMResponseJsonForJava;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import observer.CallbackObserver;
import app.common.CommonUtils;
import app.config.ServerConfig;
import app.net.exception.ApiException;
import reactive.ApiObservableCallAdapterFactory;

public class ApiClient {


    /**
     * Holds the client shared through getInstance; volatile so a thread that reads it outside the
     * lock sees a fully constructed object after the double-checked creation below.
     */
    public static volatile ApiClient instance;
    /**
     * Each call returns a separate client with its own Retrofit and OkHttp stack; only the static
     * IO pool is still shared with the other clients.
     */
    public static ApiClient newInstance() {
        return new ApiClient();
    }
    public static ApiClient getInstance() {
        if(instance == null) {
            synchronized (ApiClient.class) {
                // Checked again under the lock because another thread may have created the client
                // while this one waited, and two clients would otherwise be built.
                if(instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Built once in the constructor and final, so later changes to the timeout fields never reach
     * it.
     */
    public final Retrofit retrofit;

    /**
     * Static, so every ApiClient, whether the singleton or one from newInstance, shares these five
     * threads in requestOnIoPool; further subscriptions queue until a thread is free.
     */
    private static final Scheduler IO_POOL_SCHEDULER = Schedulers.from(Executors.newFixedThreadPool(5));

    /**
     * 连接超时
     */
    public int connectTimeout;


    /**
     * 读取超时
     */
    public int readTimeout;

    /**
     * 写入超时
     */
    public int writeTimeout;

    /**
     * The timeout fields are read here while they still hold their default of 0, so
     * ApiClientBuilder applies its 60-second fallback to all three timeouts.
     */
    public ApiClient() {
        // Configured at BASIC level, but loggable(false) keeps the interceptor from writing any
        // request or response output.
        LoggingInterceptor buildConfig = new LoggingInterceptor.Builder()
                .loggable(false)
                .setLevel(Level.BASIC)
                .log(Log.INFO)
                .request("Request")
                .response("Response")
                .build();
        // ApiClientBuilder.build adds the interceptors in the order logging, cache, header no
        // matter which order the setters run in, so the cache interceptor sees each request before
        // the header interceptor does.
        retrofit = new ApiClientBuilder()
                .setBaseUrl(ServerConfig.INSTANCE.getSERVER_END_POINT())
                .setReadTimeout(readTimeout, TimeUnit.SECONDS)
                .setWriteTimeout(writeTimeout, TimeUnit.SECONDS)
                .setConnectTimeout(connectTimeout, TimeUnit.SECONDS)
                .setLoggingInterceptor(buildConfig)
            .setCacheInterceptor(new CacheInterceptor())
            .setHeaderInterceptor(new HeaderInterceptor())
                .setNoProxy(true)
                .setCallAdapterFactory(ApiObservableCallAdapterFactory.create())
                .setConverterFactory(FastJsonConverterFactory.create())
                .build();
    }

    /**
     * Retrofit generates the implementation. Service methods that return Observable<BaseBean<T>>
     * or Observable<CRMResponseJsonForJava<T>> are the inputs for request, requestOnIoPool or
     * requestCrm.
     */
    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * A CRM envelope counts as a success when its code is 0 or 200 and then goes to
     * callback.onNext. Any other code becomes an app.net.exception.ApiException that is delivered
     * to onError. The network call is subscribed and disposed on the io scheduler. Because
     * observeOn comes before flatMap, the code check and every callback run on the main thread.
     * The returned Disposable cancels the chain.
     */
    public <T> Disposable requestCrm(Observable<CRMResponseJsonForJava<T>> apiObservable, final CallbackObserver<CRMResponseJsonForJava<T>> callback) {
        return apiObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<CRMResponseJsonForJava<T>, Observable<CRMResponseJsonForJava<T>>>() {
                    @Override
                    public Observable<CRMResponseJsonForJava<T>> apply(@NonNull CRMResponseJsonForJava<T> tbaseBean) throws Exception {
                        // Example: code 200 passes through; code 500 with message x becomes
                        // ApiException("500", "x"); code 500 with an empty message gets the fixed
                        // fallback text instead.
                        if (tbaseBean.getCode() == 0 || tbaseBean.getCode() == 200) {
                            return Observable.just(tbaseBean);
                        }
                        // 注意ApiException的构造器参数
                        return Observable.error(new ApiException(
                                ""+ tbaseBean.getCode(),
                                !CommonUtils.isEmpty(tbaseBean.getMessage()) ? tbaseBean.getMessage(): "返回数据错误"));
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<CRMResponseJsonForJava<T>>>() {
                    @Override
                    public ObservableSource<CRMResponseJsonForJava<T>> apply(@NonNull Throwable throwable) throws Exception {
                        // Re-emits the error unchanged, so onError receives the original
                        // throwable, whether it is the ApiException above or a transport or parse
                        // failure.
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Consumer<CRMResponseJsonForJava<T>>() {
                               @Override
                               public void accept(CRMResponseJsonForJava<T> video) throws Exception {
                                   // Each of the four forwarding handlers checks callback for
                                   // null, so a null callback still runs the request and simply
                                   // drops its results.
                                   if (callback != null) {
                                       callback.onNext(video);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if (callback != null) {
                                       callback.onError(throwable);
                                   }
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   if (callback != null) {
                                       callback.onComplete();
                                   }
                               }
                           }, new Consumer<Disposable>() {
                               @Override
                               public void accept(Disposable disposable) throws Exception {
                                   // Hands over the Disposable so the callback can cancel the
                                   // request itself.
                                   if (callback != null) {
                                       callback.onSubscribe(disposable);
                                   }
                               }
                           }
                );
    }

    /**
     * Same rules as request(), but all calls share one fixed pool of 5 threads for
     * subscribing and unsubscribing.
     */
    public <T> Disposable requestOnIoPool(Observable<BaseBean<T>> apiObservable, final CallbackObserver<BaseBean<T>> callback) {
        Scheduler scheduler = IO_POOL_SCHEDULER;
        // The pool only drives subscription and disposal; results still move to the main thread
        // for the envelope check and the callback.
        return apiObservable.subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseBean<T>, Observable<BaseBean<T>>>() {
                    @Override
                    public Observable<BaseBean<T>> apply(@NonNull BaseBean<T> tbaseBean) throws Exception {
                        if (tbaseBean.getResult() == 1) {
                            return Observable.just(tbaseBean);
                        } else {
                            if (tbaseBean.getResult() == -1 && !TextUtils.isEmpty(tbaseBean.getErrorname()) && tbaseBean.getRetValue() != null) {
                                return Observable.just(tbaseBean);
                            }
                            // 注意ApiException的构造器参数
                            return Observable.error(new ExceptionHandler.ApiException(tbaseBean.getResult(), tbaseBean.getDescription()));
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<BaseBean<T>>>() {
                    @Override
                    public ObservableSource<BaseBean<T>> apply(@NonNull Throwable throwable) throws Exception {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Consumer<BaseBean<T>>() {
                               @Override
                               public void accept(BaseBean<T> video) throws Exception {
                                   Log.e("io=======", ""+Thread.currentThread().getId());
                                   if (callback != null) {
                                       callback.onNext(video);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if (callback != null) {
                                       callback.onError(throwable);
                                   }
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   if (callback != null) {
                                       callback.onComplete();
                                   }
                               }
                           }, new Consumer<Disposable>() {
                               @Override
                               public void accept(Disposable disposable) throws Exception {
                                   if (callback != null) {
                                       callback.onSubscribe(disposable);
                                   }
                               }
                           }
                );
    }

    /**
     * Accepts the BaseBean envelope when result is 1, or when result is -1 but errorname is
     * non-empty and retValue is non-null. Every other case becomes an
     * ExceptionHandler.ApiException carrying result and description, and toApiError turns it back
     * into that code and message. Subscription and disposal use the io scheduler, while the check
     * and all callbacks run on the main thread.
     */
    public <T> Disposable request(Observable<BaseBean<T>> apiObservable, final CallbackObserver<BaseBean<T>> callback) {
        return apiObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseBean<T>, Observable<BaseBean<T>>>() {
                    @Override
                    public Observable<BaseBean<T>> apply(@NonNull BaseBean<T> tbaseBean) throws Exception {
                        if (tbaseBean.getResult() == 1) {
                            return Observable.just(tbaseBean);
                        } else {
                            // Example: result -1 with errorname E and a retValue reaches onNext,
                            // but result -1 with a null retValue, or result 0, goes to onError
                            // with code -1 or 0.
                            if (tbaseBean.getResult() == -1 && !TextUtils.isEmpty(tbaseBean.getErrorname()) && tbaseBean.getRetValue() != null) {
                                return Observable.just(tbaseBean);
                            }
                            // 注意ApiException的构造器参数
                            return Observable.error(new ExceptionHandler.ApiException(tbaseBean.getResult(), tbaseBean.getDescription()));
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<BaseBean<T>>>() {
                    @Override
                    public ObservableSource<BaseBean<T>> apply(@NonNull Throwable throwable) throws Exception {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Consumer<BaseBean<T>>() {
                               @Override
                               public void accept(BaseBean<T> video) throws Exception {

                                   if (callback != null) {
                                       callback.onNext(video);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if (callback != null) {
                                       callback.onError(throwable);
                                   }
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   if (callback != null) {
                                       callback.onComplete();
                                   }
                               }
                           }, new Consumer<Disposable>() {
                               @Override
                               public void accept(Disposable disposable) throws Exception {
                                   if (callback != null) {
                                       callback.onSubscribe(disposable);
                                   }
                               }
                           }
                );
    }

    /**
     * Like the other two timeout setters, this stores the value and returns this for chaining. The
     * retrofit field was already built in the constructor and does not read the field again.
     */
    public ApiClient setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ApiClient setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public ApiClient setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }
}
