package org.jetbrains.anko

import android.view.Menu
import android.view.MenuItem

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/**
 * Returns [Sequence] on [MenuItem].
 */
class MenuItemsSequence(private val menu: Menu) : Sequence<MenuItem> {
    override operator fun iterator(): Iterator<MenuItem> = MenuItemIterator(menu)

    /**
     * An iterator that provides access to each [MenuItem] in a [Menu].
     * By default, assuming menu items do not change. If they do, a [ConcurrentModificationException] will be thrown.
     *
     */
    class MenuItemIterator(private val menu: Menu) : Iterator<MenuItem> {
        // Index of the next item to return; grows by one on each next().
        private var index = 0
        // The size is captured once, so items added or removed later show up as a size mismatch.
        private val count = menu.size()

        override fun next(): MenuItem {
            // hasNext() also runs the size check, so next() fails the same way after a change.
            if (!hasNext()) throw NoSuchElementException()
            return menu.getItem(index++)
        }

        override fun hasNext(): Boolean {
            if (count != menu.size()) throw ConcurrentModificationException()
            return index < count
        }
    }
}
