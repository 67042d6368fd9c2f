/*
 * Changes the runtime's finalizer daemon settings through reflection. setForeground reads the
 * static MAX_FINALIZE_NANOS field of java.lang.Daemons and keeps the first Long it reads in
 * savedMaxFinalizeNanos. It then writes either that saved value back or 60 seconds in nanoseconds.
 * stopFinalizerWatchdog runs only below API 24, and only on models whose name contains one of the
 * listed substrings; it calls the inherited stop method on the watchdog daemon's INSTANCE. Both
 * methods catch any Exception and only print it.
 */
package com.evmeto.xl.douyutv.bugly

import android.os.Build

class FinalizerTimeoutFixer {

    private val oneMillion = 1000000 // 1毫秒的纳秒数
    private val oneSecondNanos = 1000 * oneMillion // 1秒的纳秒数
    /**
     * 10L * 1,000,000,000 = 10,000,000,000 ns; setForeground multiplies this by 6 to get
     * 60,000,000,000 ns, which is 60 seconds.
     */
    private val tenSecondsNanos = 10L * oneSecondNanos // 10秒的纳秒数

    private var savedMaxFinalizeNanos: Long = 0L // 保存原始的Finalizer超时值

    /**
     * 调整Finalizer超时时间
     * @param foreground 为true时恢复原始超时值，否则设为60秒
     */
    fun setForeground(foreground: Boolean) {
        try {
            // A nonzero saved value means an earlier call already captured the original, so later
            // reads must not replace it; a later read may return the 60-second value written
            // before.
            var shouldChange = savedMaxFinalizeNanos != 0L
            val cls = Class.forName("java.lang.Daemons")
            val field = cls.getDeclaredField("MAX_FINALIZE_NANOS")
            field.isAccessible = true

            val daemons = cls.newInstance()
            val originalValue = field[daemons]

            if (originalValue is Long && !shouldChange) {
                savedMaxFinalizeNanos = originalValue
                shouldChange = true
            }

            if (shouldChange) {
                val targetValue = if (foreground) savedMaxFinalizeNanos else tenSecondsNanos * 6
                // Field.set with a null receiver only works on a static field; foreground true
                // writes back the captured original and false writes the 60-second value.
                field[null] = targetValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止Finalizer Watchdog（仅适用于特定Android版本和设备型号）
     */
    fun stopFinalizerWatchdog() {
        // 仅当Android版本 < 24时才执行
        if (Build.VERSION.SDK_INT < 24) {
            // 部分特殊设备型号进行处理
            if (Build.MODEL.contains("XGIMI", ignoreCase = true) ||
                    Build.MODEL.contains("JMGO", ignoreCase = true) ||
                    Build.MODEL.contains("Hi3798CV200", ignoreCase = true) ||
                    Build.MODEL.contains("VIDAA", ignoreCase = true) ||
                    Build.MODEL.contains("MiBOX", ignoreCase = true)) {
                try {
                    val cls = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                    // getDeclaredMethod searches only the class it is called on, so stop is looked
                    // up on the superclass.
                    val stopMethod = cls.superclass.getDeclaredMethod("stop")
                    stopMethod.isAccessible = true

                    val finalizerField = cls.getDeclaredField("INSTANCE")
                    finalizerField.isAccessible = true
                    val instance = finalizerField[null]
                    stopMethod.invoke(instance)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
