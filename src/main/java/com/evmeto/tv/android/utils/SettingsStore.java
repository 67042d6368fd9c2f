package com.evmeto.tv.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player and danmaku settings of the older Java app. Each setter's second argument says whether
 * the value is also saved for the next start; otherwise it holds for this run only.
 * Codes: bit rate / resolution 1110, 1111, 1112 (320/480/720 lines); player / video type 51 (hard
 * decoding) or 52 (soft decoding); decode type 1 hard, 2 soft, 3 H.265; danmaku font 22/32/40 and
 * position 8 top, 9 bottom, 10 middle.
 */
public class SettingsStore {

    private static SettingsStore sInstance;

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor pending;

    private SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
        pending = prefs.edit();
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsStore(context);
        }
        return sInstance;
    }

    private final java.util.Map<String, Object> session = new java.util.HashMap<>();

    private Object get(String key, Object def) {
        if (session.containsKey(key)) {
            return session.get(key);
        }
        Object value = prefs.getAll().get(key);
        return value != null ? value : def;
    }

    private void set(String key, Object value, boolean save) {
        session.put(key, value);
        if (!save) {
            return;
        }
        if (value instanceof Boolean) {
            pending.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            pending.putFloat(key, (Float) value);
        } else {
            pending.putInt(key, (Integer) value);
        }
        pending.apply();
    }

    public boolean isDanmuEnabled() { return (Boolean) get("danmu_enabled", true); }
    public void setDanmuEnabled(boolean enabled, boolean save) { set("danmu_enabled", enabled, save); }

    /** Whether danmaku shows in the room now (toggled in the player), apart from the setting. */
    public boolean isDanmuOpen() { return (Boolean) get("danmu_open", isDanmuEnabled()); }
    public void setDanmuOpen(boolean open, boolean save) { set("danmu_open", open, save); }
    /** Danmaku shows in the room again as the setting says (after the preview turned it off). */
    public void restoreDanmuState() { setDanmuOpen(isDanmuEnabled(), true); }

    public int getFontSize() { return (Integer) get("font_size", 32); }
    public void setFontSize(int size, boolean save) { set("font_size", size, save); }

    public int getTextSize() { return getFontSize(); }

    public int getDanmuFontSize() { return getFontSize(); }
    public int getDanmuSize() { return getFontSize(); }

    public int getPosition() { return (Integer) get("position", 8); }
    public void setPosition(int position, boolean save) { set("position", position, save); }
    public void setDanmuPosition(int position, boolean save) { setPosition(position, save); }

    /** The danmaku alpha level of the player's setting (0-22, 22 opaque). */
    public int getDanmuAlpha() { return (Integer) get("danmu_alpha", 22); }

    public float getAlpha() { return (Float) get("alpha", 1f); }
    public void setAlpha(float alpha, boolean save) { set("alpha", alpha, save); }

    public float getTransparency() { return getAlpha(); }

    public int getResolution() { return (Integer) get("resolution", 1112); }
    public void setResolution(int resolution, boolean save) { set("resolution", resolution, save); }

    /** The stream line in use; the chosen resolution until the player switches it. */
    public int getBitRate() { return (Integer) get("bit_rate", getResolution()); }
    public void setBitRate(int bitRate, boolean save) { set("bit_rate", bitRate, save); }

    public int getStreamLevel() { return getBitRate(); }
    public int getClarity() { return getBitRate(); }

    public int getLineIndex() { return (Integer) get("line_index", 0); }
    public void setLineIndex(int index, boolean save) { set("line_index", index, save); }

    public int getPlayerType() { return (Integer) get("player_type", 51); }
    public void setPlayerType(int type, boolean save) { set("player_type", type, save); }

    public int getVideoType() { return (Integer) get("video_type", getPlayerType()); }
    public void setVideoType(int type, boolean save) { set("video_type", type, save); }

    public int getPlayerCodec() { return getVideoType(); }

    public int getDecodeType() { return (Integer) get("decode_type", 1); }
    public void setDecodeType(int type) { set("decode_type", type, true); }

    public boolean isHardDecodeEnabled() { return getDecodeType() != 2; }
    public void setHardDecode(boolean hard, boolean save) { set("decode_type", hard ? 1 : 2, save); }
    public void setSoftDecode(boolean soft, boolean save) { set("decode_type", soft ? 2 : 1, save); }

    public int getDecodeMode() { return getDecodeType(); }

    public boolean isHardwareDecode() { return isHardDecodeEnabled(); }
    public boolean isHardDecode() { return isHardDecodeEnabled(); }
    public boolean isEnableHard() { return isHardDecodeEnabled(); }
    public void setEnableHard(boolean hard, boolean save) { setHardDecode(hard, save); }

    public boolean isH265Enabled() { return getDecodeType() == 3; }

    public int getRatioMode() { return getBitRate(); }

    public boolean isAutoPlay() { return (Boolean) get("auto_play", true); }
    public void setAutoPlay(boolean autoPlay, boolean save) { set("auto_play", autoPlay, save); }
}
