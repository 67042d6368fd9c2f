/*
 * Lazily created singleton that forwards each call unchanged to a single JniMakeUrl instance and
 * adds no logic of its own. Each public method passes its arguments straight through and returns
 * the native result as is. The meaning of the arguments, their lengths and what happens on failure
 * are therefore decided by JniMakeUrl.
 */
package com.evmeto.lib.http;

import android.content.Context;

public class MakeUrlClient {
    private static final String TAG = "ZC_MakeUrlClient";

    /**
     * Shared instance, null until getInstance is first called.
     */
    private static MakeUrlClient mMakeUrlClientControl = null;
    private JniMakeUrl           mJniMakeUrl           = null;

    private MakeUrlClient() {
        // Each MakeUrlClient owns one JniMakeUrl, created here and reused by every method.
        mJniMakeUrl = new JniMakeUrl();
    }

    //用来获取MakeUrlClient实例的正常方式
    public static MakeUrlClient getInstance() {

        if (MakeUrlClient.mMakeUrlClientControl == null) {
            MakeUrlClient.mMakeUrlClientControl = new MakeUrlClient();
        }

        return MakeUrlClient.mMakeUrlClientControl;
    }


    /**
     * Takes the same three arguments as authcodeEncode; the result is whatever the native side
     * returns, with no checks here.
     */
    public String authcodeDecode(Context appCtx, String Src, String cds_raw_gz64) {
        return mJniMakeUrl.authcodeDecode(appCtx, Src, cds_raw_gz64);
    }

    public String authcodeEncode(Context appCtx, String Src, String cds_raw_gz64) {
        return mJniMakeUrl.authcodeEncode(appCtx, Src, cds_raw_gz64);
    }

    /**
     * method is passed through unchanged, so the native side interprets its values.
     */
    public String dataEncrypt(Context appCtx, String Src, int method) {
        return mJniMakeUrl.dataEncrypt(appCtx, Src, method);
    }

    /**
     * Returns an array rather than a single string; its length and contents are set by JniMakeUrl.
     */
    public String[] getVideoAuth(Context appCtx, int method, long time, String authString, String[] cds_secretCode, String[] cds_secretKey, String[] dynamic_secrect, String[] cdnlist) {
        return mJniMakeUrl.getVideoAuth(appCtx, method, time, authString, cds_secretCode, cds_secretKey, dynamic_secrect, cdnlist);
    }


    //缺省方式
    public String makeUrl(Context appCtx, String uuid_raw_gz64, String[] playParameters_raw_gz64, String[] scalingRatio_raw_gz64, String[] cds_secretCode, String[] cds_secretKey, int urlType, int sort_cds_mode) {
        return mJniMakeUrl.makeUrl(appCtx, uuid_raw_gz64, playParameters_raw_gz64, scalingRatio_raw_gz64, cds_secretCode, cds_secretKey, urlType, sort_cds_mode);
    }

    /**
     * Unlike makeUrl, this takes cpusToMakeUrlString_raw_gz64 and cds_secretCode_maxlen and has no
     * cds_secretKey or urlType.
     */
    public String newmakeUrl(Context appCtx, String uuid_raw_gz64, String[] playParameters_raw_gz64, String[] scalingRatio_raw_gz64, String[] cpusToMakeUrlString_raw_gz64, String[] cdsList_secretCode, int cds_secretCode_maxlen, int sort_cds_mode) {
        return mJniMakeUrl.newmakeUrl(appCtx, uuid_raw_gz64, playParameters_raw_gz64, scalingRatio_raw_gz64, cpusToMakeUrlString_raw_gz64, cdsList_secretCode, cds_secretCode_maxlen, sort_cds_mode);
    }

    public String MakeUrlSDKVersion() {
        // The version text comes from the native library, not from this class.
        return mJniMakeUrl.sdkVersion();
    }

    /**
     * sc and sk each take only a Context and return the native result unchanged.
     */
    public String sc(Context appCtx) {
        return mJniMakeUrl.sc(appCtx);
    }

    public String sk(Context appCtx) {
        return mJniMakeUrl.sk(appCtx);
    }

    /**
     * All three strings go to the native side as given, with no null or format checks here.
     */
    public String skinHttpAuth(Context appCtx, String resourcePath, String skinListUrl, String skinWebSite) {
        return mJniMakeUrl.skinHttpAuth(appCtx, resourcePath, skinListUrl, skinWebSite);
    }
}
