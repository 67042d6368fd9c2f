/*
 * Looks up each ID in order; the first missing one throws through throwMissingView, so entries are
 * never null.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View
import kotlin.reflect.KProperty

internal class RequiredIdsFinder(
        private val ids: IntArray,
        private val finder: (Any?, Int) -> View?
) : (Any?, KProperty<*>) -> List<View?> {

    override fun invoke(obj: Any?, desc: KProperty<*>): List<View?> =
            ids.map { id -> finder(obj, id) ?: throwMissingView(id, desc) }
}
