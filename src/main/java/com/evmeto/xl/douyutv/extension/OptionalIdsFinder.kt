/*
 * Looks up each stored ID in order and returns only the views found; missing IDs are dropped
 * without error.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View
import kotlin.reflect.KProperty

internal class OptionalIdsFinder(
        private val ids: IntArray,
        private val finder: (Any?, Int) -> View?
) : (Any?, KProperty<*>) -> List<View> {

    override fun invoke(obj: Any?, desc: KProperty<*>): List<View> =
            ids.map { id -> finder(obj, id) }.filterNotNull()
}
