package com.evmeto.dlna.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.fourthline.cling.model.types.UDN;

public class UpnpUtil {

    /**
     * The same UDN on every start of this device for the same salt, so controllers keep knowing
     * the renderer.
     */
    public static UDN uniqueSystemIdentifier(String salt) {
        String system = salt + Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT;
        return new UDN(UUID.nameUUIDFromBytes(system.getBytes(StandardCharsets.UTF_8)));
    }
}
