/*
 * Pairs a key string with a value string in two public fields.
 */
package com.evmeto.tv.android.bean;

public class ParameterBean {
    public String key;
    public String value;

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
