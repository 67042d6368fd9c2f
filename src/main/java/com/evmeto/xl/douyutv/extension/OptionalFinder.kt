/*
 * Applies the finder with its stored ID and ignores the property; a missing view gives null, not
 * an exception.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View
import kotlin.reflect.KProperty

internal class OptionalFinder(
        private val finder: (Any?, Int) -> View?,
        private val id: Int
) : (Any?, KProperty<*>) -> View? {

    override fun invoke(obj: Any?, desc: KProperty<*>): View? = finder(obj, id)
}
