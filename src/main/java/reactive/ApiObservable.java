package reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * What the Retrofit services return: an Observable over the call, so that the Java interactors can name it and
 * the Kotlin presenters can compose it like any Observable.
 */
public class ApiObservable<T> extends Observable<T> {

    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
