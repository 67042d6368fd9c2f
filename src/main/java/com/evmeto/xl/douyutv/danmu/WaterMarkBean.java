/*
 * Serializable watermark display settings, where logo visibility comes from a string flag.
 */
package com.evmeto.xl.douyutv.danmu;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 水印的显示等数据
 */
public class WaterMarkBean implements Serializable {
    public boolean tabCollapsed;
    public String isShowLoopLogo;
    public String closeAutoLoop;
    public String loopLogoName;
    public String titleLogoName;
    public String vid;
    public String rst;
    public String pointId;
    public String rsst;

    public boolean showLogo() {
        // Only the exact string "1" shows the logo; null or any other value gives false.
        return TextUtils.equals(isShowLoopLogo, "1");
    }
}
