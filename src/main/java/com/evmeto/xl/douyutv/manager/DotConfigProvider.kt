/*
 * Supplies the dot SDK's configuration, returning null for the HTTP client, base URL and filters,
 * and app-derived values for the upload URL, version, device and user.
 */
package com.evmeto.xl.douyutv.manager

import com.evmeto.lib.utils.AppInfoUtils
import com.evmeto.lib.utils.ClientIdHolder
import com.evmeto.sdk.dot2.DotConfig
import com.evmeto.sdk.dot2.filter.DotFilter
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.net.APIHelper
import com.orhanobut.logger.Logger
import okhttp3.OkHttpClient

class DotConfigProvider : DotConfig {
    override fun getHttpClient(): OkHttpClient? {
        return null
    }

    override fun getBaseUrl(): String? {
        return null
    }

    override fun getFilters(): MutableList<DotFilter>? {
        return null
    }

    override fun log(tag: String?, msg: String?) {
        Logger.t(tag).d(msg)

    }

    /**
     * Scales the manager's clock value by 1000, so 1700 is reported as 1700000.
     */
    override fun getTimestamp(): Long {
        //打点的时间戳
        return SystemTimeManager.currentTimeMillis() * 1000
    }

    override fun getUploadUrl(): String {
        return APIHelper.HOST_NEW_DOT
    }

    override fun getAppVersion(): String {
        // Prefixes "v", so version name 2.3 becomes v2.3.
        return "v" + AppInfoUtils.getVersionName()
    }

    override fun getDeviceId(): String {
        return ClientIdHolder.getClientId()
    }

    override fun getUserId(): String {
        // The !! throws NullPointerException whenever the application returns a null user id.
        return TVApplication.instance.getUserId_2()!!
    }
}
