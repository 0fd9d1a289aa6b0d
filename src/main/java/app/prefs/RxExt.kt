package app.prefs

import androidx.lifecycle.Lifecycle
import fa.g_2
import io.reactivex.ObservableSource
import io.reactivex.subjects.b_2

fun <T> g_2<T>.takeUntilDestroy(
  lifecycleSubject: b_2<Lifecycle.Event>
): g_2<T> =
    compose { it.takeUntilSignal(lifecycleSubject) }

/**
 * skipWhile drops every event before ON_DESTROY, so earlier lifecycle events never end the stream.
 */
private fun <T> g_2<T>.takeUntilSignal(signal: b_2<Lifecycle.Event>)
    : ObservableSource<T> =
    takeUntil(signal.skipWhile(Lifecycle.Event::isNotDestroyEvent))

private fun Lifecycle.Event.isNotDestroyEvent() = this != Lifecycle.Event.ON_DESTROY

fun <T> g_2<T>.subscribeIoObserveMain(): g_2<T> =
  run {
      subscribeOn(db.a_2.d())
          .observeOn(ia.a_2.c())
  }
