/*
 * Property delegate that keeps a nullable value in Hawk under one fixed key and returns the given
 * default when nothing is stored.
 */
package app.prefs

import com.orhanobut.hawk.Hawk
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(private val key: String, private val defaultValue: T?) {

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = Hawk.get(key, defaultValue)

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    Hawk.put(key, value)
  }

}
