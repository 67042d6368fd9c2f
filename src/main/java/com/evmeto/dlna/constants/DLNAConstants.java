package com.evmeto.dlna.constants;

/**
 * Names the renderer advertises. DEVICE_NAME is set by DLNAApplication.initDeviceName before the
 * device is built.
 */
public class DLNAConstants {
    public static String DEVICE_NAME = "示例TV";
    public static final String MANUFACTURER = "示例TV";
}
