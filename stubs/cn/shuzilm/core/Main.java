// Stand-in for the shuzilm device-fingerprint SDK (a vendor SDK, not served): it keeps the values it
// is given and reports nothing, as no fingerprint server can be had.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Main {

    private static final Map<String, String> DATA = new HashMap<>();

    public static void setData(String key, String value) {
        DATA.put(key, value);
    }

    /** Would send the device's fingerprint with the data set before; the stand-in sends none. */
    public static void go(Context context, String channel, Object listener) {
    }
}
