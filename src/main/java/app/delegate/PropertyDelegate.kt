/*
 * Read-only delegate contract: getValue yields a V for the owning thisRef.
 */
package app.delegate

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {
    fun getValue(thisRef: T, property: KProperty<*>): V
}
