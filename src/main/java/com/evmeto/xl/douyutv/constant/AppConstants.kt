/*
 * Holds the fixed app version string and exposes it only through getAppVersion.
 */
package com.evmeto.xl.douyutv.constant

class AppConstants {
    companion object {
        // app版本
        private const val appVersion = "170K00G.3.1"
        fun getAppVersion() = appVersion
    }
}
