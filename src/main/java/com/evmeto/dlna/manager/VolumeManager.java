/*
 * Singleton that moves an Android audio stream toward a target volume given on a 0 to 100 scale.
 * adjustVolume decides a direction by comparing current and target values, then raises or lowers
 * the stream by one step. When current and target already match, it sets the exact extreme for
 * targets of 100 or 0. setupVolume gets the AudioManager from an activity and applies this to the
 * music stream, so reaching a distant target takes repeated calls.
 */
package com.evmeto.dlna.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;

import com.evmeto.dlna.utils.DeviceUtil;
import com.evmeto.dlna.utils.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class VolumeManager {

    private static final String TAG = "VolumeManager";
    private List<String> devices; //需要接收的电视名称

    /**
     * These three values are the only ones allowed in the VolumeStatus annotation below.
     */
    static final int STATUS_RAISE = 1;
    static final int STATUS_LOWER = 2;
    static final int STATUS_KEEP = 3;

    private VolumeManager() {
        devices = new ArrayList<>();
        devices.add("Hisense/VIDAA_TV");
    }

    private static VolumeManager sInstance = null;

    /**
     * The instance is created lazily on the first call, under a lock on the class, and reused
     * after that.
     */
    public static VolumeManager getInstance() {
        if (sInstance == null) {
            synchronized (VolumeManager.class) {
                if (sInstance == null) {
                    sInstance = new VolumeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * targetVolume is on a 0 to 100 scale. Each call moves the stream one step toward it
     * rather than setting it exactly.
     */
    public void adjustVolume(AudioManager manager, float targetVolume, int stream) {
        if (manager == null) {
            return;
        }
        Log.d(TAG, "调节音量为" + targetVolume);
        int max = manager.getStreamMaxVolume(stream);

        int originVolume = manager.getStreamVolume(stream);
        int status = STATUS_KEEP;
        Log.d(TAG, "最大音量： " + max + "当前音量： " + originVolume);
        // With a maximum of 100 the stream index already uses the caller's scale, so the raw
        // values are compared directly.
        if (max == 100) { //适配海信VIDDA的特殊 音量
            if (targetVolume > originVolume) {
                status = STATUS_RAISE;
            } else if (targetVolume < originVolume) {
                status = STATUS_LOWER;
            }
        } else {
            // Both sides are turned into fractions; for example, index 5 of a maximum of 15 gives
            // 0.333, and a target of 50 gives 0.5, so the status becomes RAISE.
            float originRatio = (float) originVolume / (float) max;
            float targetRatio = targetVolume / 100;
            LogUtil.i(TAG, "originRatio: " + originRatio);
            LogUtil.i(TAG, "currentRatio: " + targetRatio);
            if (targetRatio > originRatio) {
                status = STATUS_RAISE;
            } else if (targetRatio < originRatio) {
                status = STATUS_LOWER;
            }
        }
        // Each call moves only one step through adjustStreamVolume, which shows the system volume
        // UI and plays a feedback sound.
        switch (status) {
            case STATUS_RAISE:
                manager.adjustStreamVolume(stream, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case STATUS_LOWER:
                manager.adjustStreamVolume(stream, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case STATUS_KEEP:
                // KEEP means the levels are already equal. Only the extremes are written exactly,
                // and any other matching target leaves the stream as it is.
                if (targetVolume == 100){
                    manager.setStreamVolume(stream, max, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                } else if (targetVolume == 0) {
                    manager.setStreamVolume(stream, 0, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                break;
        }
    }

    /**
     * Returns silently if the activity is null or yields no AudioManager.
     */
    public void setupVolume(Activity activity
            , @FloatRange(from = 0, to = 100) float devicesVolume) {
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        Log.d(TAG, DeviceUtil.getDeviceModel());
        Log.d(TAG, "STREAM_MUSIC");
        adjustVolume(audioManager, devicesVolume, AudioManager.STREAM_MUSIC);
    }

    /**
     * Source-retained, so it only serves as a lint check on int values and has no effect at
     * runtime.
     */
    @IntDef({STATUS_KEEP, STATUS_RAISE, STATUS_LOWER})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.METHOD})
    @interface VolumeStatus {

    }
}
