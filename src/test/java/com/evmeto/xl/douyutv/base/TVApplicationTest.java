package com.evmeto.xl.douyutv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.global.AppHolder;
import app.image.ImageLoader2;
import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.utils.ClientIdHolder;
import com.evmeto.sdk.dot2.DotManager;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.utils.DeviceIdHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the manifest's Application sets up the app-wide services in its onCreate. */
@RunWith(AppTestRunner.class)
public class TVApplicationTest {

    @Test
    public void startSetsUpTheAppWideServices() {
        TVApplication app = (TVApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TVApplication.getAppInstance());
        assertSame(app, AppHolder.application);
        assertNotNull(ImageLoader2.Companion.getInstance());
        assertNotNull(ForebackManager.getInstance());
        assertNotNull(DotManager.getInstance());
        assertEquals(DeviceIdHelper.getDeviceId(app), ClientIdHolder.getClientId());
        assertNotNull(app.getDaoSession());
    }
}
