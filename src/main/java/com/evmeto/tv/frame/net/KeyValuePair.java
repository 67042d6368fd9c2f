package com.evmeto.tv.frame.net;

/**
 * A header or parameter name with its value.
 */
public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
