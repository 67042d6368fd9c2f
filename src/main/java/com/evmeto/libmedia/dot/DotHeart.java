/*
 * Wraps a native event-reporting library. A static block loads and initialises the library once
 * per process, and each instance registers itself with the native side through a weak reference.
 * Options, start, stop, release and events are forwarded to native calls. Events leave through
 * sendDot as parallel key and value arrays, while native code pulls common parameters back through
 * getDotElementFromNative and the instance's IDotElementCallback. Both paths add battery
 * temperature and process CPU rate for the pusher container type.
 */
package com.evmeto.libmedia.dot;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DotHeart {

    /**
     * 属性ID，设置push推流的环境
     */
    public static final int DOT_OPT_ENV = 1;

    /**
     * 属性ID，设置容器类型
     */
    public static final int DOT_OPT_TYPE = 2;

    public static final int DOT_ENV_LIVE = 1;

    public static final int DOT_ENV_PRE = 2;

    public static final int DOT_ENV_RELEASE = 0;

    /**
     * 容器类型：推流
     */
    public static final int CONTAINER_TYPE_PUSHER = 0;

    /**
     * 容器类型：播放
     */
    public static final int CONTAINER_TYPE_PLAYER = 1;

    public static final int CONTAINER_TYPE_PLAYER_HOTFIX = 2;

    private static final String TAG = "DotHeart";

    private static final int LOGGER_VERBOSE = 0;
    private static final int LOGGER_DEBUG = 1;
    private static final int LOGGER_INFO = 2;
    private static final int LOGGER_WARNING = 3;
    private static final int LOGGER_ERROR = 4;

    /**
     * 获取电池温度的BroadcastReceiver
     */
    private BatteryChangeReceiver mBatteryChangeReceiver;
    private Context mContext;

    // Load the library
    static {
        // Runs once when the class is initialised, so the library and its one-time native setup
        // are ready before any constructor or native method is called.
        System.loadLibrary("dot");
        native_init();
    }

    public DotHeart(Context context) {
        // Only a weak reference reaches native code, so the native side does not keep this object
        // alive; getDotElementFromNative gets null once it has been collected.
        native_setup(new WeakReference<DotHeart>(this));

        // With a null context no battery receiver is created, so setBatteryCpuInfo never adds
        // temperature or CPU values for this instance.
        if (context != null) {
            mContext = context;
            mBatteryChangeReceiver = new BatteryChangeReceiver();
            mBatteryChangeReceiver.register(mContext);
        }
    }

    /**
     * 设置打点元素获取的回调
     */
    private IDotElementCallback mDotElementCallback;

    public void setDotElementCallback(IDotElementCallback callback) {
        mDotElementCallback = callback;
    }

    /**
     * 设置字符串类型的配置
     *
     * @param key   key对应的int ID
     * @param value 相应配置
     */
    public void setOption(int key, String value) {
        _setOption(key, value);
    }

    /**
     * 设置长整型类型的配置
     *
     * @param key   key对应的int ID
     * @param value 相应配置
     */
    public void setOption(int key, long value) {
        _setOption(key, value);

        // Keeps a Java copy of the container type because setBatteryCpuInfo decides from it; the
        // string overload mirrors nothing.
        switch (key) {
            case DOT_OPT_TYPE:
                mContainerType = (int) value;
                break;
        }
    }

    /**
     * 启动打点
     *
     * @return 是否启动成功
     */
    public boolean start() {
        return _start();
    }

    /**
     * 停止打点
     */
    public void stop() {
        _stop();
    }

    /**
     * 释放资源
     */
    public void release() {
        _release();

        // Nulling the receiver after unregistering stops a second release from unregistering it
        // again, and later events get no battery or CPU values.
        if (mBatteryChangeReceiver != null) {
            mBatteryChangeReceiver.unregister(mContext);
            mBatteryChangeReceiver = null;
        }
    }

    public void sendDot(Map<String, String> params){
        // Adds the battery and CPU entries to the caller's own map before it is converted.
        setBatteryCpuInfo(params);

        String[] paramKeys = null;
        String[] paramValues = null;
        // A null map sends two null arrays to native code; otherwise keys and values share indexes
        // in the map's iteration order, e.g. {a=1, b=2} gives [a, b] and [1, 2].
        if (params != null) {
            paramKeys = new String[params.size()];
            paramValues = new String[params.size()];
            int i = 0;
            for (Map.Entry<String, String> param : params.entrySet()) {
                paramKeys[i] = param.getKey();
                paramValues[i] = param.getValue();
                ++i;
            }
        }

        _sendDot(paramKeys, paramValues);
    }

    @Override
    protected void finalize() throws Throwable {
        // Lets the native side free this instance's state when the object is garbage collected,
        // after superclass finalisation.
        super.finalize();
        native_finalize();
    }

    /**
     * Defaults to 0, which equals CONTAINER_TYPE_PUSHER, so battery and CPU values are added until
     * setOption(DOT_OPT_TYPE, ...) sets another type.
     */
    private int mContainerType;
    private void setBatteryCpuInfo(Map<String, String> params) {
        //推流的时候才打电池温度和CPU
        if (CONTAINER_TYPE_PUSHER == mContainerType
                && mBatteryChangeReceiver != null
                && params != null) {
            // Scales the receiver's reading by 0.1, so 352 becomes 35.2; a non-positive
            // temperature or CPU rate is written as 0 with a warning, so keys 17 and 16 are always
            // present for the pusher.
            float temperature = mBatteryChangeReceiver.getTemperature() * 0.1f;
            float cpuRate = (float) DYCpuUtils.getCurProcessCpuRate();
            if(temperature > 0)
                params.put("17", String.valueOf(temperature));
            else {
                Log.w(TAG, "getTemperature error");
                params.put("17", String.valueOf(0));
            }
            if(cpuRate > 0)
                params.put("16", String.valueOf(cpuRate));
            else {
                Log.w(TAG, "getCurProcessCpuRate error");
                params.put("16", String.valueOf(0));
            }
        }
    }

    /**
     * Returns null for a null or empty map, otherwise an array twice the map size alternating key
     * and value, e.g. {a=1, b=2} becomes [a, 1, b, 2].
     */
    private String[] MapToString(Map<String, String> params){
        //将字典信息转换成key、value交替排列的String数组
        String[] paramStrings = null;
        if(params != null && params.size() != 0){
            paramStrings = new String[2 * params.size()];
            int i = 0;
            for(Map.Entry<String, String> param : params.entrySet()){
                paramStrings[i++] = param.getKey();
                paramStrings[i++] = param.getValue();
            }
        }
        return paramStrings;
    }

    //由jni调用
    private String[] getDotElement() {
        // Asks the callback for the common parameters, adds battery and CPU info, then flattens
        // them; with no callback it logs an error and returns null.
        String[] paramStrings = null;
        if (mDotElementCallback != null) {
            Map<String, String> params = mDotElementCallback.onGetDotElement();
            setBatteryCpuInfo(params);
            paramStrings = MapToString(params);
        } else {
            Log.e(TAG, "mDotElementCallback is null");
        }
        return paramStrings;
    }

    //由jni调用
    //接收native层传递上来的log信息
    private static void log(int loglevel, byte[] info) {
        // Decodes the bytes with the platform default charset; levels above LOGGER_INFO, that is
        // warning 3 and error 4, go to the error log and the rest to the info log.
        String text;
        text = new String(info);
        if (loglevel > LOGGER_INFO) {
            Log.e(TAG, text);
        } else {
            Log.i(TAG, text);
        }
    }

    //由jni调用
    private static String[] getDotElementFromNative(Object dotheart_ref) {
        // Expects the WeakReference given to native_setup; returns null when it is absent or its
        // DotHeart has been collected, otherwise delegates to that instance.
        if (dotheart_ref == null) {
            return null;
        }

        DotHeart dotHeart = (DotHeart) ((WeakReference) dotheart_ref).get();
        if (dotHeart == null) {
            return null;
        } else {
            return dotHeart.getDotElement();
        }
    }

    private native void _setOption(int key, String value);

    private native void _setOption(int key, long value);

    private native boolean _start();

    private native void _stop();

    private native void _release();

    private native void _sendDot( String[] keys,  String[] values);

    private static final native void native_init();

    private final native void native_setup(Object dotheart_this);

    private final native void native_finalize();

}
