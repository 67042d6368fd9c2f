/*
 * Checks several units of the mirroring code: the host allow-list read from a saved file behind a
 * preference switch, the music players' broadcast receivers, seeking in LeboVideoView, the
 * wired-network check and deleting a device from the allowed list. Each test sets its own state
 * through Robolectric shadows, preferences or the UserListManager singleton.
 */
package com.hpplay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.hpplay.manager.UserListManager;
import com.hpplay.media.lebosample.LeboVideoView;
import com.hpplay.media.lebosample.MusicPlayer;
import com.hpplay.media.lebosample.MusicPlayerNoIjk;
import com.hpplay.model.UserDevice;
import com.hpplay.view.MirrorUserListsView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteListTest {

    @Test
    public void withTheSwitchOnOnlyListedHostsAndLocalSourcesPass() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The list is read from whitename.txt in the private download folder, as comma-separated
        // host names.
        File saved = new File(context.getDir("download", Context.MODE_PRIVATE), "whitename.txt");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write("video.example,cdn.example".getBytes("UTF-8"));
        }
        WhiteList list = new WhiteList(context);
        list.Init();

        // While the switch preference is unset, every address passes, listed or not.
        assertTrue("switch off lets everything through", WhiteList.isWhiteList("http://other.example/a.mp4"));

        // The switch is set after Init, so isWhiteList reads the preference on each call rather
        // than at start.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("whitelist_switch", true).commit();
        assertTrue(WhiteList.isWhiteList("http://cdn.example/movie.m3u8"));
        // A LAN address with a numeric folder and a UUID-style file name passes without being
        // listed, on port 7000 or 61999 alike.
        assertTrue("a mirror's local file", WhiteList.isWhiteList(
                "http://192.168.1.20:7000/12/0a1b2c3d-0a1b-0a1b-0a1b-0a1b2c3d4e5f.mp4"));
        assertTrue("on a high port", WhiteList.isWhiteList(
                "http://192.168.1.20:61999/12/0a1b2c3d-0a1b-0a1b-0a1b-0a1b2c3d4e5f.mp4"));
        assertTrue(WhiteList.isWhiteList("http://127.0.0.1:8080/live"));
        assertFalse(WhiteList.isWhiteList("http://other.example/a.mp4"));
    }

    @Test
    public void musicPlayersTakeTheirCommandsFromThisAppOnly() {
        Robolectric.buildService(MusicPlayer.class).create();
        Robolectric.buildService(MusicPlayerNoIjk.class).create();
        Context context = RuntimeEnvironment.getApplication();
        int players = 0;
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // The action is the package name followed by the shared suffix, so the receivers only
            // match this app's broadcasts.
            if (receiver.getIntentFilter().hasAction(context.getPackageName() + "com.hpplay.jartest.playmusic")) {
                // Each matching receiver must be registered with the not-exported flag; exactly
                // two are expected, one from each player.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                players++;
            }
        }
        assertEquals(2, players);
    }

    @Test
    public void theVideoViewSeeksAgainToAPositionItHasPlayedOnFrom() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Uri uri = Uri.parse("http://127.0.0.1/movie.mp4");
        // The shadow player needs media info for this URI before it can prepare; here it is a
        // 120000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri, null), new ShadowMediaPlayer.MediaInfo(120000, 0));
        LeboVideoView view = new LeboVideoView(activity);
        view.setVideoURI(uri);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        // The fake surface is never created on its own, so its callbacks are invoked by hand to
        // let the view open the player.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        view.start();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.seekTo(30000);
        // Five seconds of playback after seeking to 30000 puts the position at 35000.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(35000, view.getCurrentPosition());

        view.seekTo(30000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Seeking back to the same 30000 after playing on must move the position there again
        // instead of being ignored as already done.
        assertEquals(30000, view.getCurrentPosition());
    }

    @Test
    public void aWifiWhoseNameTheSystemHidesIsNotTakenForTheWiredNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow network is given the type name WIFI by reflection, so the check sees a Wi-Fi
        // network and must not count it as wired.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        assertFalse(UIUtils.isEntherNet(context));
    }

    @Test
    public void aDeletedDeviceLeavesTheListsItIsShownFrom() {
        UserListManager.getInstance().getAllowList().add(new UserDevice("phone-1", "Phone"));
        MirrorUserListsView view = new MirrorUserListsView(RuntimeEnvironment.getApplication());
        // The device's row is the second child of the container holding the title tagged title0,
        // and its first child is the delete control.
        ViewGroup row = (ViewGroup) ((ViewGroup) view.findViewWithTag("title0").getParent()).getChildAt(1);
        row.getChildAt(0).performClick();
        assertTrue(UserListManager.getInstance().getAllowList().isEmpty());
    }
}
