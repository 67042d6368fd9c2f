package com.evmeto.lib.dylog.encryption;

public class DYLogEncryptionUtils {

    /**
     * The log server that the logs are meant for.
     */
    public enum ServerType {
        SERVERTYPE_RELEASE,
        SERVERTYPE_TEST,
        SERVERTYPE_DEV
    }
}
