/*
 * A delegate that holds a non-null value set later and fails on any read before the first write.
 */
package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 不为空属性
 */
class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    /**
     * Throws IllegalStateException naming the property if it is read before any set.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
