/*
 * Inspects every response whose request carries a non-empty token query parameter: the body is
 * buffered and its error code is classified. A short-token code triggers updateToken, which
 * exchanges the stored long token over a separate OkHttpClient. The original request is then
 * rebuilt with the fresh token, re-signed by checkSumRequest and sent once more through the chain.
 * A long-token code clears user info and calls the subclass's onLogin, but only if the user was
 * logged in beforehand. onLogin also runs when a refresh yields no token, and failures inside the
 * check leave the last assigned response in place.
 */
package com.evmeto.xl.douyutv.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.tv.frame.net.SslSocketFactoryProvider;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.bean.ParameterBean;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.manager.SystemTimeManager;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.net.APIHelper;
import com.evmeto.xl.douyutv.net.DYNetProvider;
import com.evmeto.xl.douyutv.utils.DeviceIdHelper;
import com.evmeto.xl.douyutv.utils.UrlSigner;
import com.evmeto.xl.douyutv.utils.GsonHelper;

import app.log.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测带token请求的Token失效情况，刷新Token后重新签名并重发请求
 */
public abstract class TokenInterceptor implements Interceptor {
    public static final String TAG = "TokenInterceptor";

    /**
     * 用长token换取新的短token，失败时清除用户信息
     */
    private static synchronized String updateToken() throws IOException {
        // Static and synchronized, so refreshes from concurrent requests run one at a time on the
        // class lock. A null return means no short token was obtained.
        String longToken = UserInfoManager.getInstance().getLongToken();
        // Without a long token no exchange is possible, so the session is dropped at once.
        if (TextUtils.isEmpty(longToken)) {
            UserInfoManager.getInstance().clearUserInfo();
            return null;
        }
        List<ParameterBean> extraParameter = new ArrayList<>();
        extraParameter.add(new ParameterBean("long_token", longToken));
        extraParameter.add(new ParameterBean("biz_type", APIHelper.bizType));
        // The long token and biz type are signed into the query string here and sent again below
        // as form fields. The signed result is appended to the SSO base URL after a slash.
        String url = UrlSigner.makeSignedUrlWithParams("app/getShortToken?", null, extraParameter, false);
        url = APIHelper.BASE_SSO_URL + "/" + url;

        // This is a new client with no interceptors, so this call never re-enters
        // TokenInterceptor. It carries only the SSL socket factory and the trust manager.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .sslSocketFactory(SslSocketFactoryProvider.createSslSocketFactory(), SslSocketFactoryProvider.trustManager())
                .build();

        FormBody body = new FormBody.Builder()
                .add("long_token", longToken)
                .add("biz_type", APIHelper.bizType)
                .build();
        // Build Request, with Header.
        Request request = new Request.Builder()
                .addHeader("User-Agent", DYNetProvider.getDouyuUserAgnet())
                .addHeader("User-Device", DeviceIdHelper.buildDvHeader(TVApplication.getAppInstance()))
                .post(body).url(url).build();
        // A synchronous call on the current thread. An IOException here propagates to intercept,
        // which catches it and keeps the buffered original response.
        Response response = client.newCall(request).execute();
        // A non-2xx reply skips parsing and returns null without clearing user info, unlike the
        // failures below.
        if (response.isSuccessful()) {
            // Request Success.
            String responseStr = response.body().string();
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // A missing or non-numeric error field reads as -9999, which falls through to the
                // final else and clears user info.
                int error = jsonObject.optInt("error", -9999);
                if (error == 0) {
                    // Update Token
                    String mdata = jsonObject.optString("data", "");
                    SsoTokenBean ssoTokenBean = GsonHelper.getInstance().fromJson(mdata, SsoTokenBean.class);
                    if (ssoTokenBean != null) {
                        // The bean is saved before its short token is checked, so an empty short
                        // token is first stored and then wiped by clearUserInfo.
                        UserInfoManager.getInstance().saveSsoToken(ssoTokenBean);
                        if (ssoTokenBean.getShortToken() == null || TextUtils.isEmpty(ssoTokenBean.getShortToken().getShortToken())) {
                            UserInfoManager.getInstance().clearUserInfo();
                        } else {
                            return ssoTokenBean.getShortToken().getShortToken();
                        }
                    } else {
                        // Error.
                        Logger2.error(TAG, "updateToken SsoTokenBean: " + mdata);
                        UserInfoManager.getInstance().clearUserInfo();
                    }
                } else if (error == 120012 || error == 120013) {
                    UserInfoManager.getInstance().clearUserInfo();
                }else{
                    UserInfoManager.getInstance().clearUserInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                UserInfoManager.getInstance().clearUserInfo();
            }
        }
        response.close();
        return null;
    }

    //处理拦截的请求加上签名
    private Request checkSumRequest(Request request) {
        HttpUrl url = request.url();
        String auth = url.queryParameter("auth");
        // Integer division truncates to whole minutes and then converts back to seconds. For
        // example, 125,000 ms gives 125 s, then 2 minutes, then 120.
        long time = SystemTimeManager.currentTimeMillis() / 1000 / 60 * 60;
        String currentTime = String.valueOf(time);
        // The signature is computed over the request as passed in, so the caller must set the
        // refreshed token before calling this method.
        String aut = DYNetProvider.getAuth(request, time);
        Request ret;
        // Without an auth query parameter, the signature travels as the time and auth headers.
        // Otherwise the existing URL values are replaced in place.
        if (TextUtils.isEmpty(auth)) {
            Request.Builder builder = request.newBuilder();
            builder.header("time", currentTime);
            builder.header("auth", aut);
            ret = builder.build();
        } else {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            urlBuilder.setEncodedQueryParameter("time", currentTime);
            urlBuilder.setEncodedQueryParameter("auth", aut);
            HttpUrl httpUrl2 = urlBuilder.build();
            ret = request.newBuilder().url(httpUrl2).build();
        }
        return ret;

    }

    /**
     * @return 0 短Token失效，1 长Token失效（已清除用户信息），-1 其他情况
     */
    private static int isTokenExpired(String json) {
        // Returns -1 for a null body, a non-JSON body, a missing error field and any unlisted
        // code, so only the listed codes cause action.
        if (json == null) {
            return -1;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            int error = jsonObj.optInt("error", -9999);
            if (error == -9999) {
                return -1;
            }
            switch (error) {
                //长Token失效
                case -1:
                case 10001:
                case 120012:
                case 120013:
                case 130014:
                    // This clears the stored session before intercept decides whether to call
                    // onLogin.
                    UserInfoManager.getInstance().clearUserInfo();
                    return 1;
                //短Token失效
                case 901:
                case 902:
                case 903:
                case 110008:
                    return 0;
                default:
                    return -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Called by intercept when the session is lost: either the refresh gives no token, or a
     * long-token code arrives for a user who had been logged in.
     */
    public abstract void onLogin();

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The request runs first. An IOException from this call is outside the try block and
        // reaches the caller.
        Response response = chain.proceed(request);
        try {
            /*请求参数带token的才检测*/
            if (!TextUtils.isEmpty(request.url().queryParameter("token"))) {
                ResponseBody tempBody = response.newBuilder().build().body();
                if (tempBody == null) {
                    return response;
                }
                MediaType mediaType = tempBody.contentType();
                // string() consumes and closes the original body, so a new body with the same
                // media type is attached for readers further up the chain.
                String content = tempBody.string();
                ResponseBody body = ResponseBody.create(mediaType, content);
                response = response.newBuilder().body(body).build();

                // Captured before isTokenExpired, which may clear user info, so this value
                // reflects the state before that clearing.
                boolean wasLoggedIn = UserInfoManager.getInstance().isLoggedIn();
                int result = isTokenExpired(content);
                if (result == 0) {
                    try {
                        String token = updateToken();
                        if (!TextUtils.isEmpty(token)) {
                            HttpUrl httpUrl = chain.request().url();
                            // The new token comes from UserInfoManager.buildTokenKey after
                            // updateToken has saved the bean, not from the returned string. All
                            // other query parameters are kept.
                            HttpUrl httpUrl2 = httpUrl.newBuilder().setQueryParameter("token", UserInfoManager.getInstance().buildTokenKey()).build();
                            Request request2 = chain.request().newBuilder().url(httpUrl2).build();
                            // Re-signing computes time and auth over the URL that now holds the
                            // new token.
                            request2 = checkSumRequest(request2);
                            Logger2.debug(TAG, "retry intercept response");
                            // The retry passes through the rest of the chain only once. Its
                            // response is returned without being checked again for token codes.
                            response = chain.proceed(request2);
                            Logger2.debug(TAG, "retry intercept response");
                        } else {
                            onLogin();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (result == 1) {
                    // Users who were already logged out before this call get no onLogin prompt.
                    if (wasLoggedIn) {
                        onLogin();
                    }
                }
            }
        } catch (Exception e) {
            // Failures in the check are logged and swallowed, and the caller gets whichever
            // response was assigned last.
            e.printStackTrace();
        }
        return response;
    }
}
