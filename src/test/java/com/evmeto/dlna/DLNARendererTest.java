/*
 * Robolectric tests that start the app's DLNA renderer through DLNAApplication and drive it over
 * UPnP from a jupnp control point on the loopback interface. startRenderer runs before each test
 * and calls init every time, but it builds the control point and finds the renderer only once,
 * keeping both in static fields that the tests and invoke share. The tests check the renderer's
 * advertised services, and check that SetAVTransportURI with the app's stream URLs and DIDL-Lite
 * metadata opens the VOD or live player with ids taken from the metadata. They also check that
 * transport and volume actions reach the player and the reported state, and that actions the
 * renderer can't handle fail with UPnP error codes.
 */
package com.evmeto.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import com.evmeto.lib.utils.ViewIdRes;
import com.evmeto.xl.douyutv.ShowScreen;
import com.evmeto.xl.douyutv.framework.AppManager;

import app.bus.RxBusHolder;
import app.dlna.DlnaPlayCallback;
import app.dlna.event.PlayerEvent;
import app.global.AppHolder;

import io.reactivex.disposables.Disposable;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.header.UDNHeader;
import org.jupnp.UpnpService;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.jupnp.model.types.UDAServiceId;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A jupnp control point on 127.0.0.1 casts to the renderer that DLNAApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShowScreen.Services.class)
public class DLNARendererTest {

    /** One renderer and one control point a JVM: DLNAApplication binds its UPnP service once. */
    private static AndroidUpnpService controlPoint;
    /**
     * Found by its UDN the first time and then kept for every later test in the JVM.
     */
    private static RemoteDevice renderer;

    @Before
    public void startRenderer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The setting that keeps every UPnP socket on this machine.
        System.setProperty("org.jupnp.network.useInterfaces", "lo");
        System.setProperty("org.jupnp.network.useAddresses", "127.0.0.1");
        // As TVApplication does: the app's holder first, then DLNA with its play callback.
        AppHolder.application = app;
        // This runs before the early return, so init happens before every test even though
        // discovery happens only once.
        DLNAApplication.getInstance().init(app, false, new DlnaPlayCallback(app));
        // Later tests reuse the renderer that was found the first time.
        if (controlPoint != null) {
            return;
        }
        // The start's host (ShowScreen.Services) creates the daemon it starts, and the UPnP service that it binds.
        shadowOf(Looper.getMainLooper()).idle();

        // setupService creates the control point's own AndroidUpnpServiceImpl and runs its
        // onCreate; its binder gives this side's registry and control point.
        controlPoint = (AndroidUpnpService) Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null);
        Intent bound = new Intent(app, AndroidUpnpServiceImpl.class);
        // The service that ShowScreen.Services reports as running for this intent leads to the
        // renderer side's UpnpService, whose registry holds the renderer as a local device.
        UpnpService service = ((AndroidUpnpService) ShowScreen.Services.running(bound).onBind(bound)).getRegistry().getUpnpService();
        // The first local device in that registry is taken as the renderer.
        LocalDevice local = service.getRegistry().getLocalDevices().iterator().next();
        UDN udn = local.getIdentity().getUdn();
        // Up to 50 rounds of 100 ms, about five seconds: a search for this UDN goes out at rounds
        // 0, 20 and 40, and the registry is checked after every sleep.
        for (int i = 0; i < 50 && renderer == null; i++) {
            if (i % 20 == 0) {
                controlPoint.getControlPoint().search(new UDNHeader(udn));
            }
            Thread.sleep(100);
            // true limits the lookup to root devices.
            renderer = controlPoint.getRegistry().getRemoteDevice(udn, true);
        }
        if (renderer == null) {
            // No multicast on this machine's loopback: the control point reads the description
            // at the address the renderer serves it on.
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            // The port belongs to the first stream server active on the loopback address, and the
            // path is the renderer's descriptor path in the UPnP namespace.
            URL description = new URL("http", "127.0.0.1", service.getRouter().getActiveStreamServers(loopback).get(0).getPort(),
                    service.getConfiguration().getNamespace().getDescriptorPathString(local));
            // RetrieveRemoteDescriptors fetches that description and its service descriptions and
            // then adds the device to the control point's registry, as discovery would; 1800 is
            // the identity's max age in seconds.
            new RetrieveRemoteDescriptors(controlPoint.getRegistry().getUpnpService(),
                    new RemoteDevice(new RemoteDeviceIdentity(udn, 1800, description, null, loopback))).run();
            renderer = controlPoint.getRegistry().getRemoteDevice(udn, true);
        }
        // Setup fails here if neither the search nor the direct read found the renderer.
        assertNotNull("the control point finds the renderer", renderer);
    }

    @Test
    public void controlPointListsTheRenderersServices() {
        // The friendly name is a fixed prefix followed by four digits in parentheses.
        assertTrue(renderer.getDetails().getFriendlyName().matches("示例TV\\(\\d{4}\\)"));
        List<String> services = new ArrayList<>();
        for (RemoteService service : renderer.getServices()) {
            services.add(service.getServiceType().getType());
        }
        // The count is checked exactly, so an extra service fails the test as well.
        assertEquals(3, services.size());
        assertTrue(services.containsAll(Arrays.asList("AVTransport", "RenderingControl", "ConnectionManager")));
    }

    @Test
    public void castOfTheAppsStreamsOpensTheirPlayersAndOtherUrlsAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // The roomId, resolution and line elements in the metadata carry what the player gets;
        // here the VOD stream gets vid aB3dE at rate 2.
        ok(invoke("AVTransport", "SetAVTransportURI", "CurrentURI", "https://vod.exampletv.stream-cdn.example/video/aB3dE.m3u8",
                "CurrentURIMetaData", didl("aB3dE", "2", "11111")));
        ok(invoke("AVTransport", "Play", "Speed", "1"));
        assertEquals("PLAYING", invoke("AVTransport", "GetTransportInfo").getOutput("CurrentTransportState").toString());
        // getNextStartedActivity takes the oldest started intent off the queue, so each later
        // check sees only activities started after it.
        Intent vod = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evmeto.xl.douyutv.componet.video.VodPlayerActivity", vod.getComponent().getClassName());
        assertEquals("aB3dE", vod.getStringExtra("PlayerActivity_VID"));
        // The VOD rate is passed as an int extra, while the live player below gets its resolution
        // and line as strings.
        assertEquals(2, vod.getIntExtra("PlayerActivity_RATE", -1));

        ok(invoke("AVTransport", "SetAVTransportURI", "CurrentURI", "https://live.exampletv.stream-cdn.example/live/288016.flv",
                "CurrentURIMetaData", didl("288016", "0", "2")));
        // A live URL opens its player without a Play action, since this check follows
        // SetAVTransportURI directly.
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity", live.getComponent().getClassName());
        assertEquals("288016", live.getStringExtra("RtmpPlayerActivity_RID"));
        assertEquals("0", live.getStringExtra("RtmpPlayerActivity_RATE"));
        assertEquals("2", live.getStringExtra("RtmpPlayerActivity_line"));

        // Another app's stream is refused with a hint; a frame that is not all digits opens nothing.
        ok(invoke("AVTransport", "SetAVTransportURI", "CurrentURI", "https://cdn.other.example/movie.mp4", "CurrentURIMetaData", ""));
        // The toast posted on the main looper has to run before it can be read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(ViewIdRes.toast_content);
        assertEquals("请使用ExampleTV APP进行投屏", hint.getText().toString());
        ok(invoke("AVTransport", "SetAVTransportURI", "CurrentURI", "https://live.exampletv.stream-cdn.example/live/1.flv",
                "CurrentURIMetaData", didl("1", "high", "2")));
        // Both earlier intents were already taken off the queue, so null means this call started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pauseSeekStopAndVolumeReachThePlayerAndTheStateFollows() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // AppManager is shared across tests, so the activity is removed from it at the end of this
        // test.
        AppManager.getInstance().addActivity(player);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 7 so the SetVolume step below has a known starting point.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        List<Integer> events = new ArrayList<>();
        // Collects the type of every PlayerEvent posted on the bus from here on; it is disposed of
        // at the end so the subscription doesn't outlive the test.
        Disposable bus = RxBusHolder.getBus().toObservable(PlayerEvent.class).subscribe(event -> events.add(event.getType()));
        ok(invoke("AVTransport", "SetAVTransportURI", "CurrentURI", "https://live.exampletv.stream-cdn.example/live/288016.flv",
                "CurrentURIMetaData", didl("288016", "0", "2")));

        ok(invoke("AVTransport", "Pause"));
        // The renderer logs under the DLNA tag, and these logs show the action reached the player
        // side.
        assertTrue(ShadowLog.getLogsForTag("DLNA").stream().anyMatch(log -> log.msg.equals("pause")));
        assertEquals("PAUSED_PLAYBACK", invoke("AVTransport", "GetTransportInfo").getOutput("CurrentTransportState").toString());
        // While paused, the renderer offers exactly these four actions, in this order, as one
        // comma-separated string.
        assertEquals("Stop,Pause,Seek,Play", invoke("AVTransport", "GetCurrentTransportActions").getOutput("Actions").toString());
        // The REL_TIME target 00:01:30 is 1*60+30 = 90 seconds, which the "seek: 90" log line
        // checked next shows.
        ok(invoke("AVTransport", "Seek", "Unit", "REL_TIME", "Target", "00:01:30"));
        assertTrue(ShadowLog.getLogsForTag("DLNA").stream().anyMatch(log -> log.msg.equals("seek: 90")));
        ok(invoke("RenderingControl", "SetVolume", "Channel", "Master", "DesiredVolume", new UnsignedIntegerTwoBytes(100)));
        // Starting from 7, SetVolume with DesiredVolume 100 is expected to leave the music stream
        // at 8.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ok(invoke("AVTransport", "Stop"));
        assertEquals("STOPPED", invoke("AVTransport", "GetTransportInfo").getOutput("CurrentTransportState").toString());
        // Exactly two PlayerEvents, types 6 and then 4, are posted between SetAVTransportURI and
        // Stop.
        assertEquals(Arrays.asList(6, 4), events);
        bus.dispose();
        AppManager.getInstance().removeActivity(player);
    }

    @Test
    public void actionsTheRendererCannotTakeAnswerWithTheirUpnpErrors() {
        ActionInvocation<?> seekTrack = invoke("AVTransport", "Seek", "Unit", "TRACK_NR", "Target", "2");
        // In UPnP AV, 710 answers a seek mode the renderer does not support, and 602 answers an
        // action it does not implement.
        assertEquals(710, seekTrack.getFailure().getErrorCode());
        ActionInvocation<?> next = invoke("AVTransport", "Next");
        assertEquals(602, next.getFailure().getErrorCode());
    }

    /**
     * Builds DIDL-Lite metadata holding one video item whose tv: elements carry the room id,
     * resolution and line that the tests expect to find in the player's extras.
     */
    private static String didl(String roomId, String resolution, String line) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:tv=\"urn:exampletv:cast\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>Cast video</dc:title>"
                + "<upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:application/vnd.apple.mpegurl:*\">u</res>"
                + "<tv:roomId>" + roomId + "</tv:roomId><tv:resolution>" + resolution + "</tv:resolution>"
                + "<tv:line>" + line + "</tv:line></item></DIDL-Lite>";
    }

    /** Runs an action of instance 0 from the control point and waits for its answer. */
    private static ActionInvocation<?> invoke(String service, String action, Object... inputs) {
        RemoteService remote = renderer.findService(new UDAServiceId(service));
        ActionInvocation<RemoteService> invocation = new ActionInvocation<>(remote.getAction(action));
        // Every action gets InstanceID 0 before its own inputs.
        invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        // Inputs alternate name and value, so ("Speed", "1") sets Speed to "1".
        for (int i = 0; i < inputs.length; i += 2) {
            invocation.setInput((String) inputs[i], inputs[i + 1]);
        }
        // run() executes on this thread and fills in the invocation's output or its failure before
        // returning.
        new ActionCallback.Default(invocation, controlPoint.getControlPoint()).run();
        return invocation;
    }

    private static void ok(ActionInvocation<?> invocation) {
        // The failure's string is the assertion message, so a failing action shows its UPnP error
        // in the test output.
        assertNull(String.valueOf(invocation.getFailure()), invocation.getFailure());
    }
}
