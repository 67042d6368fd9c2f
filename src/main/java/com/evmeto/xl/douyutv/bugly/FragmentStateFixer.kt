/*
 * Sets the class loader of a restored Bundle to the loader of the context's own class, and does
 * the same for every Bundle value nested under the androidx saved-state registry key. It acts only
 * on API 28 or 29 and only for the two listed device models; a null bundle is ignored.
 */
package com.evmeto.xl.douyutv.bugly

import android.content.Context
import android.os.Build
import android.os.Bundle

/**
 * 修复部分机型保存状态Bundle的classLoader不正确问题
 */
object FragmentStateFixer {

    private val modelList by lazy { arrayOf("mitv-astp0", "mitv-ansp0") }

    /**
     * 是否需要修复
     */
    private fun needsClassLoaderFix(context: Context): Boolean {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return false
        }
        if (Build.MODEL == null) {
            return false
        }
        // Build.MODEL is lowercased and must equal a list entry exactly; containing one is not
        // enough.
        return modelList.contains(Build.MODEL.toLowerCase())
    }

    /**
     * 修复不正确的classLoader
     */
    fun fixBundleClassLoader(context: Context, bundle: Bundle?) {
        if (bundle == null) {//bundle为null，不需要修复
            return
        }
        if (needsClassLoaderFix(context)) {
            bundle.classLoader = context.javaClass.classLoader
            bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.run {
                keySet()?.forEach {
                    (get(it) as? Bundle)?.run {
                        classLoader = context.javaClass.classLoader
                    }
                }
            }
        }
    }

}
