package com.evmeto.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evmeto.dlna.callback.PlayCallback;
import com.evmeto.dlna.service.DLNAService;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.message.header.UDADeviceTypeHeader;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.UDADeviceType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLNARendererTest {

    /** One renderer and one control point a JVM: DLNAApplication binds its UPnP service once. */
    private static AndroidUpnpService controlPoint;
    private static RemoteDevice renderer;

    private Application app;

    @Before
    public void startRenderer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The setting that keeps every UPnP socket on this machine.
        System.setProperty("org.jupnp.network.useInterfaces", "lo");
        System.setProperty("org.jupnp.network.useAddresses", "127.0.0.1");
        DLNAApplication.getInstance().init(app, false, playCallback());
        if (controlPoint != null) {
            return;
        }
        Intent daemon = shadowOf(app).getNextStartedService();
        assertEquals(DLNAService.class.getName(), daemon.getComponent().getClassName());
        // Android hands DLNAApplication the binder of the UPnP service it binds.
        AndroidUpnpServiceImpl upnp = Robolectric.setupService(AndroidUpnpServiceImpl.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), upnp.onBind(null));
        Robolectric.buildService(DLNAService.class, daemon).create();
        shadowOf(Looper.getMainLooper()).idle();

        controlPoint = (AndroidUpnpService) Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null);
        UDADeviceType mediaRenderer = new UDADeviceType("MediaRenderer", 1);
        for (int i = 0; i < 100 && renderer == null; i++) {
            if (i % 20 == 0) {
                controlPoint.getControlPoint().search(new UDADeviceTypeHeader(mediaRenderer));
            }
            Thread.sleep(100);
            for (org.jupnp.model.meta.Device<?, ?, ?> device : controlPoint.getRegistry().getDevices(mediaRenderer)) {
                if (device instanceof RemoteDevice) {
                    renderer = (RemoteDevice) device;
                }
            }
        }
        assertNotNull("the control point finds the renderer", renderer);
    }

    protected PlayCallback playCallback() {
        return null;
    }

    @Test
    public void controlPointListsTheRenderersServices() {
        assertEquals(com.evmeto.dlna.constants.DLNAConstants.DEVICE_NAME, renderer.getDetails().getFriendlyName());
        List<String> services = new ArrayList<>();
        for (RemoteService service : renderer.getServices()) {
            services.add(service.getServiceType().getType());
        }
        assertEquals(3, services.size());
        org.junit.Assert.assertTrue(services.containsAll(java.util.Arrays.asList("AVTransport", "RenderingControl", "ConnectionManager")));
    }
}
