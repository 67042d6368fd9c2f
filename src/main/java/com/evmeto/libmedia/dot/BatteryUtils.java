package com.evmeto.libmedia.dot;

import android.content.Context;

/**
 * Battery facts for the dots.
 */
class BatteryUtils {

    /**
     * The battery's design capacity from the platform's power profile, as "capacity mAh"; "0 mAh"
     * when the platform does not tell it.
     */
    static String getBatteryCapacity(Context context) {
        double capacity = 0;
        try {
            Class<?> profile = Class.forName("com.android.internal.os.PowerProfile");
            Object instance = profile.getConstructor(Context.class).newInstance(context);
            capacity = (Double) profile.getMethod("getBatteryCapacity").invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capacity + " mAh";
    }
}
