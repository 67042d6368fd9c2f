package com.evmeto.xl.douyutv.extension

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun throwMissingView(id: Int, property: KProperty<*>): Nothing {
    viewNotFound(id, property)
}

/**
 * Looked up on first read and then cached; reading before the fragment's view exists throws
 * IllegalStateException, and a later read tries again.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    requiredView(id, fragmentFinder(this))

private fun fragmentFinder(fragment: Fragment) = FragmentFinder

private fun <T, V : View> requiredView(id: Int, finder: (T, Int) -> View?) =
    LazyProperty<T, V> { thisRef, desc ->
        // Unchecked cast in order to be able to return View as V, which may or may not generate ClassCastException
        finder(thisRef, id) as V? ?: throwMissingView(id, desc)
    }

private fun viewNotFound(id: Int, property: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${property.name}' not found.")
