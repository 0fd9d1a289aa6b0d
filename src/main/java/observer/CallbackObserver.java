package observer;

import com.meldelix.engine.base.callback.OnErrorCallBack;

import app.network.ExceptionHandler;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An interactor's observer: a reply goes to onSuccess, a failure becomes an ApiError whose code and message go
 * to the callback's onError.
 */
public abstract class CallbackObserver<T> implements Observer<T> {

    private final OnErrorCallBack callBack;

    public CallbackObserver(OnErrorCallBack callBack) {
        this.callBack = callBack;
    }

    public abstract void onSuccess(T response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandler.ApiError error = ExceptionHandler.toApiError(e);
        if (callBack != null) {
            callBack.onError(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
