/*
 * Host-supplied hooks that the dot classes call for network type, app version, device and user
 * ids, the room id, JSON conversion of dot lists, and the endpoint strings. saveEndQuitDot and
 * getEndQuitDot form a pair for storing and reading back a single Dot.
 */
package com.evmeto.xl.douyutv.dot;

import java.util.List;

public interface DotInterface {
    String getNetworkType();

    String getAppVersion();

    String getDeviceId_2();

    String getDeviceCode();

    String getUserId_2();

    void saveEndQuitDot(Dot ed);

    Dot getEndQuitDot();

    String getRoomId();

    String transformDotToJson(List<Dot> list);

    String transformVideDotToJson(List<PlayerDot> list);

    String getEncryptionVideoDotUrl();

    String getEncryptionDotUrl();
}
