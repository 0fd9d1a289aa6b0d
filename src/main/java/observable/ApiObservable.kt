package observable

/** The presenters' name for the services' observables; Retrofit's reactive.ApiObservable is one. */
typealias ApiObservable<T> = io.reactivex.Observable<T>
