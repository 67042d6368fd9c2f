/*
 * Keeps app-wide settings in a single object. Most fields live only in memory and reset when the
 * process starts again. The video source id, preferred definition and refresh-tip flag are read
 * from and written to ConfigStore. The nullable string properties have getters that turn null into
 * "" (or "0" for cateId), so a reader never gets null from them.
 */
package com.evmeto.xl.douyutv.constant

import com.evmeto.xl.douyutv.componet.video.VideoActivity
import com.evmeto.xl.douyutv.utils.ConfigStore

object AppSettings {

    /**
     * Held in memory only, so it is true again after every process restart.
     */
    var isFirstLaunch = true  // 首次启动

    //默认刷新时间
    var refreshInterval = 60

    // 视频源id
    fun loadVideoSourceId() = (ConfigStore.getAppConfig(
            VideoActivity.videoSourceKey, 0) as Number).toInt()

    // 视频清晰度
    private var preDefinition: String? = ""
    /**
     * The cast assumes the stored value is a String; any other stored type throws
     * ClassCastException.
     */
    fun loadPreDefinition() = ConfigStore.getAppConfig(
            "pre_definition_sp", "") as String

    //刷新提示
    fun isRefreshTipShown() = ConfigStore.getAppConfig("showRefreshBtnTip", false)

    /**
     * Writes under the same key that loadVideoSourceId reads, where 0 is used as the default.
     */
    fun saveVideoSourceId(sourceId: Int) {
        ConfigStore.putAppConfig(VideoActivity.videoSourceKey, sourceId)
    }

    /**
     * Keeps an in-memory copy and persists the value under the key loadPreDefinition reads.
     */
    fun savePreDefinition(definition: String?) {
        preDefinition = definition
        ConfigStore.putAppConfig("pre_definition_sp", preDefinition)
    }

    fun saveRefreshTipShown(has: Boolean) {
        ConfigStore.putAppConfig("showRefreshBtnTip", has)
    }

    //启动时间
    var startTime: Long = 0

    // 渠道id
    var channelId: String? = null
        get() = if (field != null) {
            // A getter that returns the stored value, or "" when it is null; the user, device,
            // token, room and category fields below use the same pattern.
            field
        } else {
            ""
        }

    // 当前选中页面
    var selectedIndex = 0

    // 是否登陆
    var isLoggedIn = false

    // 用户信息
    var userName: String? = null
        get() = if (field != null) {
            field
        } else {
            ""
        }
    var userId: String? = null
        get() = if (field != null) {
            field
        } else {
            ""
        }
    var deviceId: String? = null
        get() = if (field != null) {
            field
        } else {
            ""
        }
    var token: String? = null
        get() = if (field != null) {
            field
        } else {
            ""
        }

    var roomId: String? = null
        get() = if (field != null) {
            field
        } else {
            ""
        }

    var cateName: String? = null
        get() = if (field != null) {
            field
        } else {
            ""
        }
    var cateId: String? = null
        get() = if (field != null) {
            // Unlike the other ids, a null cateId reads as "0" rather than "".
            field
        } else {
            "0"
        }

    // 搜索记录数
    var historyCount = 0

}
