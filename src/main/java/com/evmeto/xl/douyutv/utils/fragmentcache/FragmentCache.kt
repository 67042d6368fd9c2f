/*
 * Base for caches that map keys to fragments, kept in insertion order by a LinkedHashMap.
 */
package com.evmeto.xl.douyutv.utils.fragmentcache

import androidx.fragment.app.Fragment

import java.util.LinkedHashMap

/**
 * 缓存Fragment
 */
abstract class FragmentCache<M, T : Fragment?> {
    protected var fragments: MutableMap<M, T> = LinkedHashMap()
}
