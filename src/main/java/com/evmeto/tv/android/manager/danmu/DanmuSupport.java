package com.evmeto.tv.android.manager.danmu;

import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.utils.SettingsStore;

/** Whether danmaku is switched off in the settings; the live player asks whether to open its danmaku link. */
public class DanmuSupport {

    public static boolean isDanmuDisabled() {
        return !SettingsStore.getInstance(TVApplication.getInstance()).isDanmuEnabled();
    }
}
