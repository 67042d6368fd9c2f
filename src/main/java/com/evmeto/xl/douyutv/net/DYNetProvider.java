/*
 * Builds the OkHttp setup for the app's NetConfig: TLS, one interceptor given to the constructor,
 * and a RequestHandler whose onBeforeRequest rewrites each outgoing request. That rewrite runs in
 * a fixed order. It adds client_sys to the URL if missing, and adds an internal encrypt_url header
 * unless the URL already has an auth parameter. It then derives time and auth headers from that
 * header, appends the common headers and strips the marker. getAuth signs the URL query parameters
 * plus form or multipart field values through UrlSigner. Timeouts return 0, cookies null, and
 * error handling and progress dispatch are off.
 */
package com.evmeto.xl.douyutv.net;

import android.os.Build;
import android.text.TextUtils;

import app.log.Logger2;

import com.evmeto.lib.dylog.DyLog;
import com.evmeto.tv.frame.net.SslSocketFactoryProvider;
import com.evmeto.tv.frame.net.KeyValuePair;
import com.evmeto.tv.frame.net.NetConfig;
import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.RequestHandler;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.manager.SystemTimeManager;
import com.evmeto.xl.douyutv.net.interceptor.TokenInterceptor;
import com.evmeto.xl.douyutv.utils.DeviceIdHelper;
import com.evmeto.xl.douyutv.utils.UrlSigner;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求配置
 * 包括
 * 1. 网络请求头
 * 2. https证书配置
 */
public class DYNetProvider implements NetConfig {

    public static final String TAG = "DYNetProvider";

    /**
     * Its only reader is configInterceptors, which returns it as the single element of the
     * interceptor array.
     */
    private final TokenInterceptor interceptor;

    public DYNetProvider(TokenInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public CookieJar configCookie() {
        return null;
    }

    public boolean configLogEnable() {
        return false;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 0;
    }

    @Override
    public long configReadTimeoutMills() {
        return 0;
    }

    @Override
    public long configWriteTimeoutMills() {
        return 0;
    }

    @Override
    public RequestHandler configHandler() {
        return new RequestHandler() {
            @Override
            public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
                DyLog.log(TAG, request.url().encodedPath());
                // The URL is rebuilt from chain.request(), while method, body and existing headers
                // come from the request parameter through newBuilder.
                HttpUrl httpUrl = setUpHttpUrl(chain.request());
                Request resultRequest = request.newBuilder().url(httpUrl).build();
                // Common headers go into a mutable ArrayList so the auth headers can be appended
                // to it below.
                List<KeyValuePair> headers = generateCommonHeaders(getDouyuUserAgnet());
                // Must run before generateAuthHeaders: it adds the encrypt_url marker that
                // generateAuthHeaders checks, and without the marker no time or auth header is
                // produced.
                resultRequest = checkNeedAuth(resultRequest, httpUrl);
                // Any failure while signing, for example parseLong throwing on a non-numeric time
                // header, is only printed, and the request continues with just the common headers.
                try {
                    headers.addAll(generateAuthHeaders(resultRequest));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Last step, so the request returned here carries the final header set.
                resultRequest = setUpHeaders(headers, resultRequest);
                return resultRequest;
            }
            @Override
            public Response onAfterRequest(Response response, Interceptor.Chain chain) {
                return null;
            }
        };
    }

    @Override
    public void configHttps(OkHttpClient.Builder httpClientBuilder) {
        // Above API 28 the factory is passed together with its trust manager; older
        // versions use the one-argument overload.
        if (Build.VERSION.SDK_INT > 28) {
            httpClientBuilder.sslSocketFactory(SslSocketFactoryProvider.createSslSocketFactory(),
                    SslSocketFactoryProvider.trustManager());
        } else {
            httpClientBuilder.sslSocketFactory(SslSocketFactoryProvider.createSslSocketFactory());
        }
    }

    @Override
    public boolean dispatchProgressEnable() {
        return false;
    }

    /**
     * 处理错误码
     */
    @Override
    public boolean handleError(NetError error) {
        return false;
    }

    @Override
    public Interceptor[] configInterceptors() {
        Interceptor[] interceptors = new Interceptor[1];
        interceptors[0] = interceptor;
        return interceptors;
    }

    /**
     * 设置请求头
     *
     * @param commons 公共参数
     * @param request 原始 request
     */
    private Request setUpHeaders(List<KeyValuePair> commons, Request request) {
        // addHeader appends rather than replaces, so a name already on the request, such as
        // User-Agent, is sent with both values.
        Request.Builder header = request.newBuilder();
        for (KeyValuePair nameValue : commons) {
            header.addHeader(nameValue.key, nameValue.value);
        }
        // Drops the marker set by checkNeedAuth so it is never sent to the server.
        header.removeHeader(NetConstants.NAME_HEADER_ENCRYPT);
        return header.build();
    }


    /**
     * 如果 HttpUrl 没有配置查询参数 client_sys 则添加它默认的值 android
     */
    private HttpUrl setUpHttpUrl(Request request) {
        HttpUrl httpUrl = request.url();
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(httpUrl.toString()).newBuilder();
        String client_sys = httpUrl.queryParameter("client_sys");
        // isEmpty treats a missing parameter and an empty value alike; e.g. /a?x=1 becomes
        // /a?x=1&client_sys=android, while a URL already carrying client_sys=android is left
        // unchanged.
        if (TextUtils.isEmpty(client_sys)) {
            httpUrlBuilder.addQueryParameter("client_sys", NetConstants.CLIENT_SYS);
        }
        return httpUrlBuilder.build();
    }


    /**
     * 生成请求签名所需要的 Auth 和 time 两个参数
     */
    private List<KeyValuePair> generateAuthHeaders(Request originalRequest) {
        List<KeyValuePair> pairs = new ArrayList<>();
        String needEncryptUrl = originalRequest.header(NetConstants.NAME_HEADER_ENCRYPT);
        // No marker header means no signing: an empty list is returned, which is the case when the
        // URL already carried a non-empty auth parameter.
        if (TextUtils.isEmpty(needEncryptUrl)) {
            return pairs;
        }

        String stringTime = originalRequest.header(NetConstants.TIME);
        long time;
        // Without a caller-supplied time, the SystemTimeManager milliseconds are cut to seconds
        // and truncated to a whole minute: 125999 ms gives 125 s, then 2, then 120. Only this
        // computed value is added as a header, since a caller-supplied one is already on the
        // request.
        if (TextUtils.isEmpty(stringTime)) {
            time = SystemTimeManager.currentTimeMillis() / 1000 / 60 * 60;
            pairs.add(new KeyValuePair(NetConstants.TIME, String.valueOf(time)));
        } else {
            // A non-numeric header makes parseLong throw NumberFormatException, which
            // onBeforeRequest catches, leaving the request without auth headers.
            time = Long.parseLong(stringTime);
        }
        if (!TextUtils.isEmpty(needEncryptUrl)) {
            // The time signed here is the same value that is sent in the time header.
            String auth = getAuth(originalRequest, time);
            pairs.add(new KeyValuePair(NetConstants.AUTH, auth));
        }
        return pairs;
    }


    /**
     * 添加通用请求头包括 "User-Device", "aid", "User-Agent"
     */
    private List<KeyValuePair> generateCommonHeaders(String userAgent) {
        List<KeyValuePair> pairs = new ArrayList<>();
        pairs.add(new KeyValuePair("User-Device", DeviceIdHelper.buildDvHeader(TVApplication.getAppInstance())));
        pairs.add(new KeyValuePair("aid", NetConstants.AID));
        // getDouyuUserAgnet always returns a concatenated string, so when called from
        // onBeforeRequest the User-Agent is always added.
        if (userAgent != null) {
            pairs.add(new KeyValuePair("User-Agent", userAgent));
        }
        return pairs;
    }

    /**
     * 获取带url签名
     */
    private Request checkNeedAuth(Request originalRequest, HttpUrl httpUrl) {
        Request.Builder requestBuilder = originalRequest.newBuilder();

        String token = httpUrl.queryParameter("auth");
        // The marker value is the encoded path without its leading slash plus a question mark,
        // e.g. /live/cate/list gives live/cate/list?; getAuth rebuilds the same string from the
        // URL instead of reading this header.
        String encryptUrl = httpUrl.encodedPath().substring(1) + "?";
        if (TextUtils.isEmpty(token)) {
            requestBuilder.addHeader(NetConstants.NAME_HEADER_ENCRYPT, encryptUrl);
        }
        return requestBuilder.build();
    }


    /**
     * Splits the parameters to sign into two HashMaps and passes them to UrlSigner with the path
     * string and the time. Query parameters other than client_sys, matched case-insensitively, go
     * into queryParams, and a repeated name keeps only its first value. Fields from a FormBody or
     * from form-data multipart parts go into bodyParams, where a repeated name keeps its last
     * value. Any other body type adds nothing.
     */
    public static String getAuth(Request originalRequest, long stringTime) {
        Map<String, String> queryParams = new HashMap<>();
        Map<String, String> bodyParams = new HashMap<>();

        // 获取接口地址
        HttpUrl httpUrl = originalRequest.url();

        // 处理uri params
        if (httpUrl != null) {
            Set<String> paraNames = httpUrl.queryParameterNames();
            if (paraNames.size() > 0) {
                for (String key : paraNames) {
                    if (!"client_sys".equalsIgnoreCase(key)) {
                        queryParams.put(key, httpUrl.queryParameter(key));
                    }
                }
            }
        }

        RequestBody requestBody = originalRequest.body();
        if (requestBody != null) {
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                int paramSize = formBody.size();
                for (int i = 0; i < paramSize; i++) {
                    bodyParams.put(formBody.name(i), formBody.value(i));
                }
            }

            // 文件上传 带有参数的
            else if (requestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) requestBody;
                List<MultipartBody.Part> parts = multipartBody.parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        // A part counts as a field when its content type is missing or its subtype
                        // contains form; parts typed text/plain or image/png are left out of the
                        // signature.
                        if (isFormData(part.body().contentType())) {
                            Headers headers = part.headers();
                            String headerDispositionString = null;
                            if (headers != null) {
                                headerDispositionString = headers.get("Content-Disposition");
                            }
                            // The name is cut out of the Content-Disposition value by getPartName;
                            // a part whose name or value comes back null is skipped.
                            if (headerDispositionString != null && headerDispositionString.contains("form-data; name=")) {
                                String partName = getPartName(headerDispositionString);
                                String partValue = getPartValue(part);
                                if (partName != null && partValue != null) {
                                    bodyParams.put(partName, partValue);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Built from the request URL the same way checkNeedAuth built the marker, so both hold the
        // same string for the same request.
        String encryptUrl = httpUrl.encodedPath().substring(1) + "?";
        return UrlSigner.makeSignedUrl(encryptUrl, queryParams, bodyParams, String.valueOf(stringTime));
    }

    /**
     * True for a null media type or a subtype containing form, e.g. multipart/form-data or
     * application/x-www-form-urlencoded; false for text/plain.
     */
    public static boolean isFormData(MediaType type) {
        return (type != null && type.subtype() != null && type.subtype().contains("form")) || type == null;
    }

    /**
     * Writes the part body into an in-memory okio Buffer and decodes it as UTF-8; if writing
     * throws IOException it returns null, and getAuth then skips the part.
     */
    public static String getPartValue(MultipartBody.Part part) {
        String valueString = null;
        try {
            okio.Buffer buffer = new okio.Buffer();
            part.body().writeTo(buffer);
            valueString = buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return valueString;
    }

    /**
     * Splits on '=' and strips the first and last character of the second piece, removing the
     * quotes: form-data; name="phone" gives "phone", then phone. Returns null when there is no '='
     * or that piece is shorter than three characters, as with an empty quoted name.
     */
    public static String getPartName(String headName) {
        String nameString = null;
        String[] strings = headName.split("=");
        String valueString = strings.length > 1 ? strings[1] : null;
        if (valueString != null && valueString.length() > 0 && valueString.length() - 1 > 1) {
            nameString = valueString.substring(1, valueString.length() - 1);
        }
        return nameString;
    }


    /**
     * Builds android_tvideo/<versionName> (android <release>; ; <model>) with release and model
     * URL-encoded; version 1.0, release 9 and model TV Box give android_tvideo/1.0 (android 9; ;
     * TV+Box). A value whose encoding throws is logged and left empty.
     */
    public static String getDouyuUserAgnet() {
        String model = "";
        String androidVersion = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            Logger2.errorNoTag(e.getMessage());
        }
        try {
            androidVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            Logger2.errorNoTag(e.getMessage());
        }

        return "android_tvideo/" + getVersionName() + " (android " + androidVersion + "; ; " + model + ")";
    }
    /**
     * Reads versionName for the app's own package from the package manager; any exception is
     * printed and an empty string is returned.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = TVApplication.getAppInstance().getPackageManager().getPackageInfo(TVApplication.getAppInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
