/*
 * Rx helpers that end a stream when a lifecycle subject emits ON_DESTROY, and that subscribe on
 * the io scheduler while delivering on the main thread.
 */
package app.prefs

import androidx.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableSource
import io.reactivex.subjects.BehaviorSubject

fun <T> Observable<T>.takeUntilDestroy(
  lifecycleSubject: BehaviorSubject<Lifecycle.Event>
): Observable<T> =
    compose { it.takeUntilSignal(lifecycleSubject) }

/**
 * skipWhile drops earlier events, so takeUntil fires at the first ON_DESTROY, and at once if the
 * BehaviorSubject already holds it.
 */
private fun <T> Observable<T>.takeUntilSignal(signal: BehaviorSubject<Lifecycle.Event>)
    : ObservableSource<T> =
    takeUntil(signal.skipWhile(Lifecycle.Event::isNotDestroyEvent))

private fun Lifecycle.Event.isNotDestroyEvent() = this != Lifecycle.Event.ON_DESTROY

fun <T> Observable<T>.subscribeIoObserveMain(): Observable<T> =
  run {
      subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
  }
