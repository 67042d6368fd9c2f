/*
 * Checks the stored long token's expiry against the server time and renews the session by
 * exchanging the long token for an SSO token through TVApi. A successful exchange saves the new
 * token; a failed one clears the user info. validateToken returns false only when all values are
 * present and more than two days remain; in every other case it returns true.
 */
package com.evmeto.xl.douyutv.manager;

import android.text.TextUtils;

import app.log.Logger2;

import com.evmeto.lib.utils.NumberUtils;
import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.net.api.TVApi;

import io.reactivex.disposables.Disposable;

/**
 * Description: 客户端刷新token
 */
public class TokenManager {

    /**
     * 检验token
     * 本地token在到期前两天内则尝试刷新token
     */
    public boolean validateToken(String serviceTime, TokenCallback tokenCallback) {
        //服务器的时间
        long serviceExpire = NumberUtils.parseCeilLong(serviceTime);
        //token过期时间
        long expireIn = NumberUtils.parseCeilLong(UserInfoManager.getInstance().getExpireIn());
        // Example: expireIn 1,000,000 and server time 900,000 give a gap of 100,000. That is below
        // 172,800 (two days in seconds), so a refresh starts and true is returned.
        String token = UserInfoManager.getInstance().getLongToken();
        // In this branch true is returned without a refresh, so the callback is never invoked.
        if (TextUtils.isEmpty(token) || serviceExpire == 0 || expireIn == 0) {
            return true;
        } else {
            Logger2.info(TAG, "token 过期时间 : " + expireIn);
            Logger2.info(TAG, "服务器当前时间 : " + serviceExpire);
            if (expireIn - serviceExpire < 2 * 24 * 60 * 60) {//token到期前两天
                refreshToken(token, tokenCallback);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 刷新token
     */
    public void refreshToken(String long_token, TokenCallback callback) {
        // An empty token logs the user out and reports the failure synchronously, before any
        // network call.
        if (TextUtils.isEmpty(long_token)) {
            UserInfoManager.getInstance().clearUserInfo();
            if (callback != null) {
                callback.onFailure("本地信息不存在,请重新登录");
            }
            return;
        }
        TVApi.INSTANCE.getShortToken(long_token)
                .subscribe(new NetObserver<SsoTokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SsoTokenBean sso_token) {
                        // The returned bean is saved before the callback, so onSuccess can read
                        // the new token.
                        UserInfoManager.getInstance().saveSsoToken(sso_token);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        Logger2.info(TAG, "getNewToken onFail :" + error.error + "," + error.getMessage());
                        // Any network failure logs the user out, not only a rejected token.
                        UserInfoManager.getInstance().clearUserInfo();
                        if (callback != null) {
                            callback.onFailure(error.getMessage());
                        }
                    }
                });
    }

    public static final String TAG = "i";

    public interface TokenCallback {
        void onSuccess();

        void onFailure(String msg);
    }
}
