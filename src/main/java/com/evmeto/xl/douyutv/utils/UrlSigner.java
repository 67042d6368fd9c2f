/*
 * Builds signed request URLs and RTMP stream credentials through MakeUrlClient. Both URL builders
 * add fixed aid, client_sys and time parameters and flatten request and default parameters into
 * parallel key and value arrays. They pass these, with the app context and APIHelper.serverType,
 * to the client. makeSignedUrl takes the time from its caller, while makeSignedUrlWithParams
 * computes it and URL-encodes request values. buildRtmpEncryptBean asks the client for three auth
 * strings for a room and device.
 */
package com.evmeto.xl.douyutv.utils;

import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.utils.NumberUtils;
import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.bean.ParameterBean;
import com.evmeto.xl.douyutv.bean.RtmpEncryptBean;
import com.evmeto.xl.douyutv.manager.SystemTimeManager;
import com.evmeto.xl.douyutv.net.APIHelper;

import app.global.AppHolder;
import app.log.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UrlSigner {

    /**
     * Static synchronized, so calls to this method are serialized on the class lock; the other
     * methods are not.
     */
    public synchronized static String makeSignedUrl(
            String url, Map<String, String> params, Map<String, String> defaultParams, String timeKey) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Written into the caller's map, so these overwrite same-named keys and remain in the map
        // after the call.
        params.put("aid", "androidxlv");
        params.put("client_sys", "android");
        params.put("time", timeKey);

        String[] keyStrings = new String[params.size()];
        String[] valueStrings = new String[params.size()];
        int i = 0;
        // Keys and values fill the arrays in the map's iteration order, index i pairing each key
        // with its value.
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            keyStrings[i] = iterator.next();
            valueStrings[i] = params.get(keyStrings[i]);
            i++;
        }

        String[] keyStrings2 = null;
        String[] valueStrings2 = null;
        // Null or empty defaults pass null arrays, not empty ones, to the client.
        if (defaultParams != null && defaultParams.size() > 0) {
            keyStrings2 = new String[defaultParams.size()];
            valueStrings2 = new String[defaultParams.size()];
            int ii = 0;
            Iterator<String> iterator2 = defaultParams.keySet().iterator();
            while (iterator2.hasNext()) {
                keyStrings2[ii] = iterator2.next();
                valueStrings2[ii] = defaultParams.get(keyStrings2[ii]);
                ii++;
            }
        }

        return MakeUrlClient.getInstance().newmakeUrl(TVApplication.getAppInstance(), url, keyStrings,
                valueStrings, keyStrings2, valueStrings2, APIHelper.serverType, 1);
    }

    public static String makeSignedUrlWithParams(
            String url, List<ParameterBean> params,
            List<ParameterBean> defaultParams, boolean isHass) {
        if (params == null) {
            params = new ArrayList<>();
        }
        int serverType = APIHelper.serverType;
        // Appended to the caller's list and kept there after return; a key already in the list is
        // not replaced, so it can appear twice.
        params.add(new ParameterBean("aid", "androidxlv"));
        params.add(new ParameterBean("client_sys", "android"));
        // seconds, rounded down to the whole minute
        params.add(new ParameterBean("time", String.valueOf(SystemTimeManager.currentTimeMillis() / 1000 / 60 * 60)));

        String[] keyStrings = new String[params.size()];
        String[] valueStrings = new String[params.size()];
        int i = 0;

        for (ParameterBean bean : params) {
            keyStrings[i] = bean.getKey();
            // Only request values are URL-encoded, using the one-argument encode with the platform
            // default charset; default-parameter values are passed as given.
            valueStrings[i] = URLEncoder.encode(bean.getValue());
            i++;
        }

        String[] keyStrings2 = null;
        String[] valueStrings2 = null;
        if (defaultParams != null && defaultParams.size() > 0) {
            keyStrings2 = new String[defaultParams.size()];
            valueStrings2 = new String[defaultParams.size()];
            int ii = 0;
            for (ParameterBean bean : defaultParams) {
                keyStrings2[ii] = bean.getKey();
                valueStrings2[ii] = bean.getValue();
                ii++;
            }
        }
        String newUrl = MakeUrlClient.getInstance().makeUrl(TVApplication.getAppInstance(), url, keyStrings,
                valueStrings, keyStrings2, valueStrings2, serverType, 1);
        Logger2.debug("ZC_EN", "url2:" + newUrl);
        return newUrl;
    }

    public static RtmpEncryptBean buildRtmpEncryptBean(String roomId, String[] paramsKey, String[] paramsValue) {
        // Same minute-rounded seconds as makeSignedUrlWithParams: e.g. 1700000123456 ms gives
        // 1700000123 s, then 28333335 minutes, then 1700000100.
        long time = SystemTimeManager.currentTimeMillis() / 1000 / 60 * 60;
        String[] auths = MakeUrlClient.getInstance().getVideoAuth(AppHolder.application,
                NumberUtils.parseInt(roomId), time,
                DeviceIdHelper.getDeviceId(TVApplication.getAppInstance()), paramsKey, paramsValue,
                null, null);
        // Any other result, including null or a wrong length, gives a bean with the time and three
        // empty strings.
        if (auths != null && auths.length == 3) {
            return new RtmpEncryptBean(time, auths[0], auths[1], auths[2]);
        }
        return new RtmpEncryptBean(time, "", "", "");
    }
}
