package com.evmeto.tv.android.manager.danmu;

import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.utils.SettingsStore;

/** Whether danmaku is switched off in the settings; the preview player asks whether to open its danmaku link. */
public class DanmuConfig {

    public static boolean isClosed() {
        return !SettingsStore.getInstance(TVApplication.getInstance()).isDanmuEnabled();
    }
}
