/*
 * Supplies PointManager with the values stamped on each dot, the upload URL and device header,
 * storage for the exit dot across restarts, and the JSON form of an upload batch.
 */
package com.evmeto.dotlibrary;

import com.evmeto.xl.douyutv.dot.Dot;

import java.util.List;

public interface DotInterface {

    // ----------下面几个方法用于获取参数----------
    String getAppVersion();

    String getDeviceCode();

    String getDeviceId_2();

    String getEncryptionDotUrl();

    String getNetworkType();

    String getRoomId();

    String getUserId_2();

    // ----------下面这几个方法 用于保存上次的endup和endquit数据----------
    Dot getEndQuitDot();

    void saveEndQuitDot(Dot dot);

    String transformDotToJson(List<Dot> dotList);

}
