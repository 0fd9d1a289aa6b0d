/*
 * Lets Retrofit service methods return ApiObservable<T>. The factory rewrites that return type as
 * Observable<T>, gets RxJava 2's adapter for it, and wraps each adapted Observable in an
 * ApiObservable. Every other return type goes straight to the RxJava 2 factory.
 */
package reactive;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2's call adapter, with ApiObservable<T> as a return type besides Observable<T> and the others it knows.
 */
public class ApiObservableCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();

    public static ApiObservableCallAdapterFactory create() {
        return new ApiObservableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Any other type, plain Observable<T> included, is left to the RxJava 2 factory. If that
        // factory returns null, Retrofit moves on to its next factory.
        if (getRawType(returnType) != ApiObservable.class) {
            return rxFactory.get(returnType, annotations, retrofit);
        }
        // The return type is cast to ParameterizedType, so it must be written with its type
        // argument. A wildcard such as ? extends User resolves to User.
        final Type inner = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Builds Observable<inner>: for example, ApiObservable<User> becomes Observable<User>, so
        // the delegate decodes the body as User.
        Type observableType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{inner};
            }

            @Override
            public Type getRawType() {
                return Observable.class;
            }

            @Override
            public Type getOwnerType() {
                // Observable is a top-level class, so it has no owner type.
                return null;
            }
        };
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<Object>> delegate =
                (CallAdapter<Object, Observable<Object>>) rxFactory.get(observableType, annotations, retrofit);
        return new CallAdapter<Object, ApiObservable<Object>>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public ApiObservable<Object> adapt(retrofit2.Call<Object> call) {
                return new ApiObservable<>(delegate.adapt(call));
            }
        };
    }
}
