/*
 * Runs the initializer on the first getValue and returns the cached result on later reads. A
 * private marker object means "not yet computed", so a null result is cached too.
 */
package com.evmeto.xl.douyutv.extension

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LazyProperty<in T, out V>(private val initializer: (T, KProperty<*>) -> V) :
        ReadOnlyProperty<T, V> {

    private object UninitializedMarker

    private var value: Any? = UninitializedMarker

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == UninitializedMarker) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
