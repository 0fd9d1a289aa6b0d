package app.common;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.Subject;
import rx.subjects.PublishSubject;

/**
 * 使用 RxJava 的事件总线：按 key（一般为事件类型 Class.getSimpleName()）分发，
 * 支持不同主题独立订阅、按 key 取消订阅。
 * <p>
 * 使用方式：
 * <pre>
 * // 注册
 * Observable&lt;MyEvent&gt; observable = RxBus.getInstance().register(MyEvent.class.getSimpleName(), MyEvent.class);
 * // 发送
 * RxBus.getInstance().publish(new MyEvent());
 * </pre>
 * publish 以 key = event.getClass().getSimpleName() 发送；若需多主题同类型事件，可用 send/register 指定 key。
 */
public class RxBus {

  /**
   * The field is volatile so the double-checked locking in getInstance hands out a fully built
   * instance.
   */
  public static volatile RxBus instance;

  public HashMap<Object, List<Subject>> subjectsByKey = new HashMap<>();

  public static RxBus getInstance() {
    if (instance == null) {
      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  /**
   * 发送事件，key 为事件类的 getSimpleName()，订阅方需用 register 以相同 key 注册。
   */
  public void publish(@NonNull Object event) {
    // Classes with the same simple name in different packages share one key and reach each other's
    // subscribers.
    send(event.getClass().getSimpleName(), event);
  }

  /**
   * 发送到指定 key 的总线，用于多主题。
   */
  public void send(@NonNull Object key, @NonNull Object event) {
    List<Subject> list = subjectsByKey.get(key);
    // With no subscriber the event is dropped, not kept for later registrations.
    if (list == null || list.isEmpty()) return;
    for (Subject subject : list) {
      subject.onNext(event);
    }
  }

  /**
   * 按 key 订阅。
   * 建议保存返回的 Observable，页面销毁时调用 unregister 避免内存泄漏。
   */
  @SuppressWarnings("unchecked")
  public <T> Observable<T> register(@NonNull Object key, @NonNull Class<T> eventType) {
    List<Subject> list = subjectsByKey.get(key);
    if (list == null) {
      list = new ArrayList<>();
      subjectsByKey.put(key, list);
    }
    // Each call adds a new subject, so every subscriber on a key receives each event.
    PublishSubject<T> subject = PublishSubject.create();
    list.add(subject);
    return subject;
  }

  /**
   * 在页面销毁时取消订阅该 subject。
   */
  public void unregister(@NonNull Object key, @NonNull Observable observable) {
    List<Subject> list = subjectsByKey.get(key);
    if (list == null) return;
    // Pass the exact Observable that register returned. The key is dropped once its last subject
    // is removed.
    list.remove((Subject) observable);
    if (list.isEmpty()) {
      subjectsByKey.remove(key);
    }
  }
}
