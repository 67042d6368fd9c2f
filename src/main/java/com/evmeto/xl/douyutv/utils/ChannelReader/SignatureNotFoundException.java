package com.evmeto.xl.douyutv.utils.ChannelReader;

/**
 * The APK has no APK Signing Block in front of its central directory.
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
