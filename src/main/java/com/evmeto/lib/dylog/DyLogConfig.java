package com.evmeto.lib.dylog;

import android.util.Log;

import com.evmeto.lib.dylog.upload.UploadConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * DyLog's settings; a subclass picks the lowest level that is written (0 writes all). The log
 * server's upload config is kept here once fetched.
 */
public class DyLogConfig {

    private UploadConfig config;

    public int getLogLevel() {
        return Log.DEBUG;
    }

    public void setConfig(UploadConfig config) {
        this.config = config;
    }

    /**
     * The device's first IPv4 address outside loopback, or "" when it has none.
     */
    public String getDevIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.w("DyLogConfig", "no address: " + e);
        }
        return "";
    }
}
