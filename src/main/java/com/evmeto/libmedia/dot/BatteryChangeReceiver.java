package com.evmeto.libmedia.dot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Tracks battery state: capacity, plugged state, temperature, level and discharge rate.
 */
public class BatteryChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "BatteryChangeReceiver";
    //battery capacity (mAh)
    private float mBatteryCapacity = 0;

    //current battery level percentage
    private int mCurBatteryLevel = 0;
    //time the current level was recorded
    private long mBatteryLevelTime = 0;
    //whether the level has changed at least once
    private boolean mFirstBatteryChange = false;
    //discharge rate
    private float mDischargeRate = 0;
    //plugged state
    private int mPlugged = -1;
    //battery temperature
    private int mTemperature = -1;
    //battery level percentage
    private int mLevel = -1;

    /**
     * Reads the battery capacity and registers for battery change broadcasts.
     *
     * @param context
     */
    public void register(Context context) {
        if (context == null) {
            return;
        }

        try {
            String batteryCapacity = BatteryUtils.getBatteryCapacity(context);
            // the capacity comes as a number followed by a unit starting with "m"; keep the number only
            mBatteryCapacity = Float.valueOf(batteryCapacity.substring(0, (batteryCapacity.indexOf("m"))).trim());
            Log.e(TAG, "batteryCapacity = " + batteryCapacity + "  mBatteryCapacity = " + mBatteryCapacity);
        } catch (NumberFormatException e) {
            Log.e(TAG, "mBatteryCapacity exception\uff01");
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
            // to onReceive right away.
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            Log.e(TAG, "BatteryChangeReceiver register exception\uff01");
        }

    }

    /**
     * Resets the recorded state and unregisters the receiver.
     *
     * @param context
     */
    public void unregister(Context context) {
        // Clearing the fields lets a later register start timing from scratch instead of reusing
        // an old level and timestamp.
        mBatteryCapacity = 0;
        mCurBatteryLevel = 0;
        mBatteryLevelTime = 0;
        mDischargeRate = 0;
        mPlugged = -1;
        mTemperature = -1;
        mLevel = -1;

        mFirstBatteryChange = false;

        if (context == null) {
            return;
        }

        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Log.e(TAG, "BatteryChangeReceiver unregister exception\uff01");
        }
    }

    //discharge rate
    public float getDischargeRate() {
        return mDischargeRate;
    }

    //plugged state, any plugged source is reported as 1
    public int getPlugged() {
        // -1 means no broadcast yet and 0 means on battery; every plugged source reports 1.
        return mPlugged > 0 ? 1 : mPlugged;
    }

    //battery temperature
    public int getTemperature() {
        return mTemperature;
    }

    //battery level percentage
    public int getLevel() {
        return mLevel;
    }

    //battery capacity
    public float getBatteryCapacity() {
        return mBatteryCapacity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            int percentage = -1;
            if (scale > 0) {
                // Whole percent, e.g. level 7 of scale 8 gives 88. Stays -1 when the scale is
                // missing.
                percentage = Math.round((((float) level) / scale) * 100);
            }

            if (mBatteryLevelTime == 0) {
                mBatteryLevelTime = System.currentTimeMillis();
            }
            // A stored level of 0 means no reading yet, so a real 0% reading is handled as a first
            // reading again.
            if (mCurBatteryLevel == 0) { //first reading
                mCurBatteryLevel = percentage;
                mBatteryLevelTime = System.currentTimeMillis();
            } else {
                if (mCurBatteryLevel != percentage) { //level changed
                    // The first change only starts the clock, because the time before it covers a
                    // partial step.
                    if (mFirstBatteryChange) { //a full level step has been timed
                        // Hours times capacity, truncated; rate = capacity / that. E.g. 3000 mAh
                        // with a 30-minute step gives 1500 and a rate of 2.0. With capacity 0 the
                        // product is 0 and the old rate is kept.
                        long diffTime = (long) (((System.currentTimeMillis() - mBatteryLevelTime) / 1000l / 3600f) * mBatteryCapacity);
                        if (diffTime != 0) {
                            mDischargeRate = (mBatteryCapacity * 1.0f / (diffTime * 1.0f));
                        }
                    }

                    mCurBatteryLevel = percentage;
                    mBatteryLevelTime = System.currentTimeMillis();
                    mFirstBatteryChange = true;
                }

            }

            mPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Temperature is in tenths of a degree Celsius, e.g. 312 is 31.2 °C.
            mTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            mLevel = percentage;
        }
    }

}
