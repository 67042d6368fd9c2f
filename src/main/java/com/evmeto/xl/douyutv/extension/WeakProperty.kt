package com.evmeto.xl.douyutv.extension

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Simple property delegate. It can be used as [lateinit], except this delegate holds [KProperty]
 * value via WeakReference.
 */
@SuppressWarnings("unused")
class WeakProperty<T>(value: T? = null) {

    /**
     * Only a weak reference is held, so reads may return null once the value has been
     * garbage-collected.
     */
    private var ref: WeakReference<T?> = WeakReference(value)

    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T? = ref.get()

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T?
    ) {
        this.ref = WeakReference(value)
    }
}
