package com.evmeto.xl.douyutv.utils.fragmentcache

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 以弱引用缓存Fragment，提供移除操作
 */
public abstract class WeakFragmentCache<M, T : Fragment> {
    val fragments: MutableMap<M, WeakReference<T>> = ConcurrentHashMap()

    /**
     * Remove all cached fragments
     * 清理所有Fragment缓存
     */
    fun clearAll() {
        // ConcurrentHashMap iterators never throw on concurrent change, so removing by key while
        // iterating is allowed.
        var iterator = fragments.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val reference = fragments.remove(key)
            if (reference != null) {
                // Clearing makes any other holder of this reference see null.
                reference.clear()
            }
        }
    }

    /**
     * The fragment for this key, made when none is held for it.
     */
    abstract fun createFragment(row: M?): T?

    fun remove(key: M) {
        val reference = fragments.remove(key)
        if (reference != null) {
            reference.clear()
        }
    }

}
