/*
 * Stores a value and wraps each write in hooks that subclasses can override: beforeChange can
 * reject the write, and afterChange sees the stored result.
 */
package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 观察者属性委托
 */
abstract class PropertyDelegate<V>(initialValue: V) : ReadWriteProperty<Any?, V> {

    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A veto returns early, so neither the store nor afterChange happens; writing an equal
        // value still calls both hooks.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true
    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}
}
