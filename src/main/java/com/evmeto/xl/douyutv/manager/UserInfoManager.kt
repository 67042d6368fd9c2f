/*
 * Keeps the signed-in user's profile and SSO tokens in memory, loading them lazily from stored
 * config and writing them back whenever they change. Each getter calls loadUserInfo while the
 * field it needs is still null, and returns an empty string or 0 when nothing is stored. Sign-in
 * runs as a chain: login posts the credentials, saveSsoToken stores the returned tokens, then
 * fetchUserInfo fetches the profile and saveUserInfo stores it before the callback hears of
 * success. loadUserInfo reads from ConfigStore once the isChangeNew flag is set, and otherwise
 * from the douyuTv SharedPreferences, copying those values into ConfigStore, which sets the flag.
 */
package com.evmeto.xl.douyutv.manager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.log.Logger2
import com.evmeto.lib.utils.AppContext
import com.evmeto.lib.utils.StringUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.QrCodeBean
import com.evmeto.xl.douyutv.bean.ShortToken
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.bean.UserBean
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.ConfigStore
import io.reactivex.disposables.Disposable

/**
 * 用户信息管理类。
 */
class UserInfoManager private constructor() {

    /**
     * Profile in memory; null until loadUserInfo finds a stored uid or saveUserInfo runs, and set
     * back to null by clearUserInfo.
     */
    private var userBean: UserBean? = null
    /**
     * Token set in memory; filled by loadUserInfo or saveSsoToken, and null again after
     * clearUserInfo.
     */
    private var ssoTokenBean: SsoTokenBean? = null
    /**
     * Memo of buildTokenKey's result; saveSsoToken and clearUserInfo set it to null so the next
     * call rebuilds it from the current tokens.
     */
    private var cachedTokenKey: String? = null

    companion object {
        private const val TAG: String = "k"

        /**
         * Holds the single shared object, created on the first read of instance.
         */
        private var sInstance: UserInfoManager? = null

        @JvmStatic
        val instance: UserInfoManager
            get() {
                // Double-checked creation: the outer test skips the lock once the object exists,
                // and the inner test under the class lock stops two threads that both saw null
                // from each creating an object.
                if (sInstance == null) {
                    synchronized(UserInfoManager::class.java) {
                        if (sInstance == null) {
                            sInstance = UserInfoManager()
                        }
                    }
                }
                return sInstance!!
            }

        /**
         * The same object as instance, under the name most callers use.
         */
        @JvmStatic
        fun peekInstance(): UserInfoManager = instance
    }


    /**
     * 清除用户信息。
     */
    fun clearUserInfo() {
        // With all three fields dropped, the next getter calls loadUserInfo again, which then
        // reads whatever ConfigStore.clearUserConfig leaves behind.
        Logger2.info(TAG, "CleanUserInfo")
        this.ssoTokenBean = null
        this.userBean = null
        this.cachedTokenKey = null
        ConfigStore.clearUserConfig()
    }

    /**
     * 获得用户头像URL。
     */
    fun getAvatarUrl(): String {
        var url: String = ""
        // Not logged in gives an empty string; isLoggedIn loads userBean itself, so by the line
        // that reads the avatar the profile is the one it found.
        if (isLoggedIn()) {
            if (userBean == null) {
                loadUserInfo()
            }
        } else {
            return url
        }
        url = userBean!!.avatar!!.big!!
        return url
    }

    /**
     * 获得bizType
     */
    fun getBizType(): String {
        var bizType: String = ""
        // Token getters test ssoTokenBean rather than isLoggedIn, so they return an empty string
        // when no token set is in memory or stored, and also when that set has no shortToken.
        if (ssoTokenBean == null) {
            loadUserInfo()
        }

        if (ssoTokenBean != null && ssoTokenBean!!.shortToken != null) {
            bizType = ssoTokenBean!!.shortToken!!.bizType!!
        }

        return bizType
    }

    /**
     * Returns the short token's expire_in text, as saved by saveSsoToken, or an empty string when
     * no token set exists.
     */
    fun getExpireIn(): String {
        var expireIn: String = ""
        if (ssoTokenBean == null) {
            loadUserInfo()
        }

        if (ssoTokenBean != null && ssoTokenBean!!.shortToken != null) {
            expireIn = ssoTokenBean!!.shortToken!!.expireIn!!
        }

        return expireIn
    }

    /**
     * 获得等级。
     */
    fun getLevel(): Int {
        var level: Int = 0
        // Returns 0 when not logged in; otherwise the level held in the profile's userlevel.
        if (isLoggedIn()) {
            if (userBean == null) {
                loadUserInfo()
            }
        } else {
            return level
        }
        level = userBean!!.userlevel!!.lv
        return level
    }

    /**
     * 获得long token
     */
    fun getLongToken(): String {
        var longToken: String = ""
        if (ssoTokenBean == null) {
            loadUserInfo()
        }
        // Unlike the other token getters, this one needs only ssoTokenBean, since longToken sits
        // on the outer token object.
        if (ssoTokenBean != null) {
            longToken = ssoTokenBean!!.longToken!!
        }
        return longToken
    }

    /**
     * 获得longTokenId
     */
    fun getLongTokenId(): String {
        var longTokenId: String = ""
        if (ssoTokenBean == null) {
            loadUserInfo()
        }

        if (ssoTokenBean != null && ssoTokenBean!!.shortToken != null) {
            longTokenId = ssoTokenBean!!.shortToken!!.longTokenId!!
        }

        return longTokenId
    }

    /**
     * 获得用户昵称。
     */
    fun getNickname(): String {
        var nickname: String = ""
        if (!isLoggedIn()) {
            return nickname
        }
        if (userBean == null) {
            loadUserInfo()
        }
        nickname = userBean!!.nickname!!
        return nickname
    }

    /**
     * 获得short token
     */
    fun getShortToken(): String {
        var shortToken: String = ""
        if (ssoTokenBean == null) {
            loadUserInfo()
        }

        if (ssoTokenBean != null && ssoTokenBean!!.shortToken != null) {
            shortToken = ssoTokenBean!!.shortToken!!.shortToken!!
        }

        return shortToken
    }

    /**
     * Joins uid, bizType, shortToken, clientType and longTokenId with underscores: for example,
     * uid 42, bizType 1, shortToken abc, clientType 2 and longTokenId 7 give 42_1_abc_2_7. The
     * result is kept in cachedTokenKey until the tokens change.
     */
    fun buildTokenKey(): String {
        if (cachedTokenKey != null) {
            return cachedTokenKey!!
        }
        if (ssoTokenBean == null) {
            loadUserInfo()
        }
        // Still null means nothing was stored, so an empty key is returned and nothing is cached,
        // which lets a later call try again.
        if (ssoTokenBean == null) {
            return ""
        }

        cachedTokenKey = StringBuffer()
                .append("${ssoTokenBean!!.shortToken!!.uid}_")
                .append("${ssoTokenBean!!.shortToken!!.bizType}_")
                .append("${ssoTokenBean!!.shortToken!!.shortToken}_")
                .append("${ssoTokenBean!!.shortToken!!.clientType}_")
                .append("${ssoTokenBean!!.shortToken!!.longTokenId}")
                .toString()

        return cachedTokenKey!!
    }

    /**
     * 获得用户ID。
     */
    fun getUid(): String {
        var uid: String = ""
        if (!isLoggedIn()) {
            return uid
        }
        if (userBean == null) {
            loadUserInfo()
        }
        uid = userBean!!.uid!!
        return uid
    }

    /**
     * 获得用户信息。
     *
     * @param callback 登录相关回调。
     */
    fun fetchUserInfo(callback: LoginCallback) {
        // On success the profile is saved before onSuccess, so callbacks can already read it
        // through the getters; on any failure all user data is cleared and onError gets code 0.
        TVApi.getUserInfo().subscribe(object : NetObserver<UserBean>() {
            override fun onNext(result: UserBean) {
                UserInfoManager.instance.saveUserInfo(result)
                callback.onSuccess()
            }

            override fun onFail(e: NetError?) {
                UserInfoManager.instance.clearUserInfo()
                callback.onError(0, "登录失败")
            }

            override fun onSubscribe(d: Disposable) {

            }

        })
    }

    /**
     * 读取，用户信息与短token。
     */
    fun loadUserInfo() {
        // saveUserInfo sets this flag, so once any profile has been saved, data is read from
        // ConfigStore instead of the douyuTv preferences.
        if (ConfigStore.getAppConfig("isChangeNew", false)) {
            val user_bean = UserBean()
            user_bean.uid = ConfigStore.getUserConfig("uid", "")
            // No uid means no signed-in user: the method returns and leaves both fields as they
            // were, so callers still see null and report not logged in.
            if (StringUtils.isEmptyOrNull(user_bean.uid)) {
                return
            }
            user_bean.username = ConfigStore.getUserConfig("username", "")
            user_bean.mobile_phone = ConfigStore.getUserConfig("mobile_phone", "")
            user_bean.email = ConfigStore.getUserConfig("email", "")
            user_bean.follow = ConfigStore.getUserConfig("follow", "")

            val avatar = UserBean()
            avatar.big = ConfigStore.getUserConfig("image_pic", "")
            user_bean.avatar = avatar
            user_bean.nickname = ConfigStore.getUserConfig("nickname", "")
            user_bean.yu_wuan = ConfigStore.getUserConfig("gold1", "")
            user_bean.yu_ci = ConfigStore.getUserConfig("gold", "")

            val lever_bean = UserBean.LeverBean()
            // Level is read under the key level, which is the key saveUserInfo writes.
            lever_bean.lv = ConfigStore.getUserConfig("level", 0)
            user_bean.userlevel = lever_bean
            userBean = user_bean

            val sso_token_bean = SsoTokenBean()
            sso_token_bean.longToken = ConfigStore.getUserConfig("long_token", "")
            val ub_short_token = ShortToken()
            ub_short_token.shortToken = ConfigStore.getUserConfig("short_token", "")
            ub_short_token.uid = ConfigStore.getUserConfig("uid", "")
            ub_short_token.bizType = ConfigStore.getUserConfig("biz_type", "")
            ub_short_token.longTokenId = ConfigStore.getUserConfig("long_token_id", "")
            ub_short_token.clientType = ConfigStore.getUserConfig("client_type", "")
            ub_short_token.expireIn = ConfigStore.getUserConfig("expire_in", "")
            sso_token_bean.shortToken = ub_short_token

            ssoTokenBean = sso_token_bean

        } else {
            // Older storage: the same fields are read from the douyuTv preferences file and then
            // written to ConfigStore further down.
            val prefs: SharedPreferences = AppContext.getContext().getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            val uBean = UserBean()
            uBean.uid = prefs.getString("uid", "")
            if (StringUtils.isEmptyOrNull(uBean.uid)) {
                return
            }
            uBean.username = prefs.getString("username", "")
            uBean.mobile_phone = prefs.getString("mobile_phone", "")
            uBean.email = prefs.getString("email", "")
            uBean.follow = prefs.getString("follow", "")

            val avatar = UserBean()
            avatar.big = prefs.getString("image_pic", "")
            uBean.avatar = avatar
            uBean.nickname = prefs.getString("nickname", "")
            uBean.yu_wuan = prefs.getString("gold1", "")!!
            uBean.yu_ci = prefs.getString("gold", "")!!

            val levelBean = UserBean.LeverBean()
            // In this preferences file the level comes from the key lever.
            levelBean.lv = prefs.getInt("lever", 0)
            uBean.userlevel = levelBean
            this.userBean = uBean

            val tokenBean = SsoTokenBean()
            tokenBean.longToken = prefs.getString("long_token", "")
            val ub_short_token = ShortToken()
            ub_short_token.shortToken = prefs.getString("short_token", "")
            ub_short_token.uid = prefs.getString("uid", "")
            ub_short_token.bizType = prefs.getString("biz_type", "")
            ub_short_token.longTokenId = prefs.getString("long_token_id", "")
            ub_short_token.clientType = prefs.getString("client_type", "")
            ub_short_token.expireIn = prefs.getString("expire_in", "")
            tokenBean.shortToken = ub_short_token
            this.ssoTokenBean = tokenBean
            // Both saves copy the values into ConfigStore, and saveUserInfo also sets isChangeNew,
            // so once a uid has been found here, later calls take the first branch instead of this
            // one.
            saveSsoToken(tokenBean)
            saveUserInfo(uBean)
        }
    }

    /**
     * 获得用户名。
     */
    fun getUsername(): String {
        var username: String = ""
        if (!isLoggedIn()) {
            return username
        }
        if (userBean == null) {
            loadUserInfo()
        }

        username = userBean!!.username!!
        return username
    }

    /**
     * 判断是否登录。
     *
     * @return true-登录；false-未登录
     */
    fun isLoggedIn(): Boolean {
        // Logged in means a profile with a non-empty uid, loading from storage first when none is
        // in memory; this is what lets the profile getters rely on userBean after the check.
        if (userBean == null) {
            loadUserInfo()
        }
        if (userBean != null && !StringUtils.isEmptyOrNull(userBean!!.uid)) {
            return true
        }
        return false
    }

    fun isSameNickname(nickname: String): Boolean {
        if (!isLoggedIn()) {
            return false
        }
        if (userBean == null) {
            loadUserInfo()
        }
        // An empty argument never matches, even when the stored nickname is empty too.
        return if (!TextUtils.isEmpty(nickname))
            nickname == userBean!!.nickname
        else false
    }


    /**
     * 保存登录token信息。
     */
    fun saveSsoToken(ssoToken: SsoTokenBean?) {
        if (ssoToken == null) {
            return
        }
        // The in-memory token and the key memo are updated before the shortToken check, so a token
        // set without a shortToken replaces the old one in memory but writes nothing to
        // ConfigStore.
        ssoTokenBean = ssoToken
        cachedTokenKey = null
        val tokenBean = ssoToken.shortToken
        if (tokenBean == null) {
            return
        }
        ConfigStore.putUserConfig("long_token", ssoToken.longToken)
        ConfigStore.putUserConfig("uid", tokenBean.uid)
        ConfigStore.putUserConfig("short_token", tokenBean.shortToken)
        ConfigStore.putUserConfig("biz_type", tokenBean.bizType)
        ConfigStore.putUserConfig("long_token_id", tokenBean.longTokenId)
        ConfigStore.putUserConfig("client_type", tokenBean.clientType)
        ConfigStore.putUserConfig("expire_in", tokenBean.expireIn)


    }

    /**
     * 保存登录用户信息。
     */
    fun saveUserInfo(userBean: UserBean) {
        // Writes each profile field to user config, then sets isChangeNew, which switches
        // loadUserInfo over to reading ConfigStore.
        this.userBean = userBean
        ConfigStore.putUserConfig("username", userBean.username)
        ConfigStore.putUserConfig("mobile_phone", userBean.mobile_phone)
        ConfigStore.putUserConfig("email", userBean.email)
        ConfigStore.putUserConfig("follow", userBean.follow)
        ConfigStore.putUserConfig("image_pic", userBean.avatar!!.big)
        ConfigStore.putUserConfig("nickname", userBean.nickname)
        ConfigStore.putUserConfig("uid", userBean.uid)
        ConfigStore.putUserConfig("gold1", userBean.yu_wuan)
        ConfigStore.putUserConfig("gold", userBean.yu_ci)
        ConfigStore.putUserConfig("level", userBean.userlevel!!.lv)
        ConfigStore.putAppConfig("isChangeNew", true)
    }

    /**
     * 登录
     *
     * @param nickName 用户名
     * @param pwdmd5   md5加密后的密码
     * @param callback 登录结果回调。
     */
    fun login(nickName: String, pwdmd5: String, callback: LoginCallback) {
        // The caller's callback is passed on to fetchUserInfo, so onSuccess comes only after both
        // the token request and the profile request succeed; a failed token request reports the
        // NetError's error code and message.
        TVApi.ssoLogin(nickName, pwdmd5).subscribe(object : NetObserver<SsoTokenBean>() {
            override fun onNext(tokenBean: SsoTokenBean) {
                saveSsoToken(tokenBean)
                // The tokens keep the user signed in; the hash is a credential, so none is kept.
                ConfigStore.putUserConfig("pwd", null)
                fetchUserInfo(callback)

            }

            override fun onFail(e: NetError?) {
                callback.onError(e!!.error, e.getMessage("登录失败!!!"))
            }

            override fun onSubscribe(d: Disposable) {

            }

        })


    }


    /**
     * Receives the outcome of login and fetchUserInfo; onError gets 0 from a failed profile fetch
     * and the NetError code from a failed token request.
     */
    interface LoginCallback {
        /**
         * 登录出错时回调
         *
         * @param errno 错误码
         * @param msg   错误信息
         */
        fun onError(errno: Int, msg: String)

        /**
         * 登录成功后回调
         */
        fun onSuccess()
    }

    /**
     * Reports a QR code, or a waiting state, back to the caller.
     */
    interface QrCodeCallback {
        /**
         * 获取到二维码信息
         */
        fun onQrCode(qrCode: QrCodeBean)

        fun onWaiting()
    }


    /**
     * Hands back a single string result.
     */
    interface StringCallback {
        fun onResult(value: String)
    }
}
