package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;

/**
 * What the app tells DyLog about itself.
 */
public interface DyLogParams {
    String getAppName();

    DYLogEncryptionUtils.ServerType getServerType();

    String getDeviceId();

    /**
     * Seconds.
     */
    long getTimestamp();

    String getAppKey();
}
