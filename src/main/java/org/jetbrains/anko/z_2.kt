package org.jetbrains.anko

import android.view.Menu
import android.view.MenuItem

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/**
 * Returns [Sequence] on [MenuItem].
 */
class z_2(private val a: Menu) : Sequence<MenuItem> {
    override operator fun iterator(): Iterator<MenuItem> = a_2(a)

    /**
     * An iterator that provides access to each [MenuItem] in a [Menu].
     * By default, assuming menu items do not change. If they do, a [ConcurrentModificationException] will be thrown.
     *
     */
    class a_2(private val c: Menu) : Iterator<MenuItem> {
        // Index of the next item to return; grows by one on each next().
        private var a = 0
        // The size is captured once, so items added or removed later show up as a size mismatch.
        private val b = c.size()

        override fun next(): MenuItem {
            // hasNext() also runs the size check, so next() fails the same way after a change.
            if (!hasNext()) throw NoSuchElementException()
            return c.getItem(a++)
        }

        override fun hasNext(): Boolean {
            if (b != c.size()) throw ConcurrentModificationException()
            return a < b
        }
    }
}
