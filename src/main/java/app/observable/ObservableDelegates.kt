/*
 * Builds property delegates: a late-set non-null holder, plus two PropertyDelegate subclasses that
 * pass the caller's lambda to either the after-change hook or the before-change hook.
 */
package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 观察者自定义委托
 */
object ObservableDelegates {
    /**
     * 不为空
     */
    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = NotNullProperty()

    /**
     * 观察者，在值改变后，通知改变
     */
    fun <V> observable(
        initialValue: V,
        onChange: (property: KProperty<*>, oldValue: V, newValue: V) -> Unit
    ): ReadWriteProperty<Any?, V> = object : PropertyDelegate<V>(initialValue) {
        // Runs after the new value is stored, so reading the property inside onChange already
        // gives newValue.
        override fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
            onChange(property, oldValue, newValue)
        }
    }

    /**
     * 可否决的观察者，在值改变前，判断新值是否可赋予
     */
    fun <V> vetoable(
        initialValue: V,
        onChange: (property: KProperty<*>, oldValue: V, newValue: V) -> Boolean
    ): ReadWriteProperty<Any?, V> = object : PropertyDelegate<V>(initialValue) {
        // Returning false keeps the old value and skips afterChange.
        override fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean =
            onChange(property, oldValue, newValue)
    }

}
