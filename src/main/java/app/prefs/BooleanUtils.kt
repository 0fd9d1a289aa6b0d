/*
 * Boolean helpers: null becomes false, and ifTrue/ifFalse return the receiver for chaining.
 */
package app.prefs

fun Boolean?.orFalse() = this ?: false

inline fun Boolean.ifFalse(block: () -> Unit) = apply {
    if (!this) block()
}

inline fun Boolean.ifTrue(block: () -> Unit) = apply {
    if (this) block()
}
