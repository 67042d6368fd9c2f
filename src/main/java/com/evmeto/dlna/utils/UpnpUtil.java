package com.evmeto.dlna.utils;

import android.os.Build;

import com.evmeto.dlna.constants.DLNAConstants;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.fourthline.cling.model.types.UDN;

public class UpnpUtil {

    /**
     * The same UDN on every start of this install for the same salt, so controllers keep knowing
     * the renderer; the device name carries the stored device code, so two TVs of one model differ.
     */
    public static UDN uniqueSystemIdentifier(String salt) {
        String system = salt + DLNAConstants.DEVICE_NAME + Build.MANUFACTURER + Build.MODEL;
        return new UDN(UUID.nameUUIDFromBytes(system.getBytes(StandardCharsets.UTF_8)));
    }
}
