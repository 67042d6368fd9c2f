/*
 * Runs as a started Android service that passes local playback and device events on to connected
 * casting clients. A broadcast receiver is registered in onCreate. For each matching intent it
 * starts a new worker thread, which locks the service and calls handleIntent. That method finds
 * the socket of the client whose session ID matches one held in the shared PlaybackState
 * singleton. It then writes a hand-built HTTP POST to that socket, with an XML property-list or
 * JSON body. Player starts go through a main-looper Handler that hands off to a background thread,
 * and a daemon NetworkMonitor thread broadcasts a net-alarm intent when connectivity drops.
 */
package com.hpplay.lelink;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.hpplay.android.vod.VodManager;
import com.hpplay.android.vod.VodSdk;
import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;
import com.hpplay.media.lebosample.LeboVideoPlay;
import com.hpplay.media.lebosample.VideoPlayerIJK;
import com.hpplay.util.SDKConst;
import com.hpplay.util.ServiceWatcher;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.BroadcastReceiver;

public class LeLinkService extends Service {
    Context context;
    private static final int MSG_SET_STATE_A = 110;
    private static final int MSG_SET_STATE_B = 111;
    private static final int MSG_SET_STATE_C = 112;
    /**
     * MSG_START_PLAYER is the only message code ServiceHandler acts on. It is sent at once for
     * START_VIDEOPLAYACTIVITY and after 1000 ms for START_ANALYSIS_VIDEOPLAYACTIVITY.
     */
    private static final int MSG_START_PLAYER = 113;
    private final String logTag = "LeLinkService";
    /**
     * Guards unregisterActions so that unregisterReceiver runs at most once per registration. That
     * call throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    private IntentFilter intentFilter = null;
    /**
     * Holds the instance that PlaybackState.getInstance() returns and is set in onCreate;
     * ServiceHandler and registerActions call getInstance() directly instead of reading this
     * field.
     */
    PlaybackState playbackState = null;
    /**
     * Number written into the sessionID integer of each event plist. VIDEO_LINK resets it to 0,
     * and so does handleIntent once it passes 360000. Each playback-state event that passes the
     * state check adds one, so the first event after a link carries 1.
     */
    private int sessionCounter = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private NetworkMonitor networkMonitor = null;
    boolean serviceEnabled = true;
    private AudioManager audioManager;
    private SharedPreferences preferences;
    boolean pendingFlag = false;
    /**
     * Keeps the page URL taken out of PlaybackState when a non-music media_completion arrives in
     * continuous play, so it can still be given to VodManager after the shared field has been
     * cleared.
     */
    private String currentPageUrl = "";
    /**
     * Created with the service so that the same instance is both registered and unregistered.
     */
    private PlaybackReceiver playbackReceiver = new PlaybackReceiver(this);

    /**
     * Prefixes every action with the package name, with no separator, so each app that includes
     * this code gets its own action strings. handleIntent compares against the same prefixed
     * strings, and NetworkMonitor and VodEventListener broadcast them. Must run after context is
     * set.
     */
    private void registerActions() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_LOADING");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PLAY");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PASUE");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_END");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_ERROR");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_LINK");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.PHONE_VIDEO_HIDE");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VOLUME_ADD");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.VOLUME_SUB");
        intentFilter.addAction(context.getPackageName() + "com.hpplaysdk.happyplay.aw.CHECK_NET_ALARM");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.GAME_URL");
        intentFilter.addAction(context.getPackageName() + "com.hpplaysdk.happyplay.aw.mdns_open");
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happypaly.stop_for_client");
        // Whether the analysis-start action is listened for is decided once, here; changing
        // continuousPlay later does not change the actions this receiver gets until it is
        // registered again.
        if (PlaybackState.getInstance().continuousPlay) {
            intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.START_ANALYSIS_VIDEOPLAYACTIVITY");
        }
        intentFilter.addAction(context.getPackageName() + "com.hpplay.happyplay.aw.START_VIDEOPLAYACTIVITY");
        intentFilter.addAction(context.getPackageName() + "com.hpplaysdk.TransportDataToPhone");
        intentFilter.addAction(context.getPackageName() + "com.hdad.sendadtophone");
        // The system calls onReceive on the main thread for each match; PlaybackReceiver moves the
        // actual work onto a new thread.
        registerReceiver(playbackReceiver, intentFilter);
        receiverRegistered = true;
    }

    private void unregisterActions() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(playbackReceiver);
        }
    }

    /**
     * Gives the current time in the fixed HTTP date layout used for the Date header of every
     * request sent here. Locale.US keeps day and month names in English whatever the device
     * language. GMT+00:00 matches the literal 'GMT' suffix. A new SimpleDateFormat per call avoids
     * sharing that non-thread-safe class across worker threads.
     */
    private String formatHttpDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "E, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(new Date());
    }

    // Entry point used by the receiver's worker thread.
    static void dispatchIntent(LeLinkService service, Intent intent) {
        // Static bridge that lets the nested IntentHandlerTask reach the private handleIntent. Its
        // shown caller holds the service's monitor, so two calls never overlap.
        service.handleIntent(intent);
    }

    /**
     * Dispatches on the prefixed action. Most branches scan PlaybackState.clientSessions for a
     * connected session whose trimmed ID equals a target ID, keeping the last such socket. They
     * then build a body, wrap it in an HttpRequest with Date, Content-Length and
     * X-LeLink-Session-ID headers, and write it to that socket; nothing is read back. A
     * NullPointerException or JSONException anywhere ends the call with a log entry, and other
     * runtime exceptions reach the worker thread.
     */
    private void handleIntent(Intent intent) {
        int clientSessionSize = 0;
        int i = 0;
        // Starts null and stays null when no session matches, which makes each sending branch skip
        // its write.
        Socket tmpSocket = null;
        String Stream = "";
        try {
            if (null == intent.getAction()) {
                LeLog.d(logTag, "intent.getAction() == null");
                return;
            }

            // Keeps the counter bounded. The check runs before any branch, so a counter at 360001
            // is set to 0 and the next state event sends 1.
            if (sessionCounter > 360000)
                sessionCounter = 0;
            String intentAction = intent.getAction();
            LeLog.i(logTag, intentAction);
            if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_LINK")) {
                sessionCounter = 0;
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.PHONE_VIDEO_HIDE")) {
                // The UUID extra picks the target client instead of the current session, so this
                // event can reach a client other than the active one. The MSG extra becomes the
                // plist state text as given.
                String dfs = intent.getStringExtra("UUID");
                String ttt = intent.getStringExtra("MSG");
                LeLog.i(logTag,
                        "phonevideohideJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ AND UUID=" + dfs);
                clientSessionSize = playbackState.clientSessions.size();
                i = 0;
                // There is no break, so if several connected sessions share the UUID, the last one
                // in list order gets the event.
                for (i = 0; i < clientSessionSize; i++) {
                    if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(dfs)) {
                            tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                        }
                    }
                }
                LeLog.i(logTag, "tmpSocket=" + tmpSocket);
                if (tmpSocket != null) {
                    // Duration and Position are the PlaybackState values divided by 1000, so 93000
                    // is sent as 93. Both volume fields are fixed at 0 here, unlike in the
                    // playback-state branch, and stoptype is always "stoped".
                    Stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                            + "<plist version=\"1.0\">\r\n"
                            + "<dict>\r\n"
                            + "\t<key>category</key>\r\n"
                            + "\t<string>video</string>\r\n"
                            + "\t<key>sessionID</key>\r\n"
                            + "\t<integer>" + sessionCounter + "</integer>\r\n"
                            + "\t<key>state</key>\r\n"
                            + "\t<string>" + ttt + "</string>\r\n"
                            + "\t<key>stoptype</key>\r\n"
                            + "\t<string>stoped</string>\r\n"
                            + "\t<key>Duration</key>\r\n"
                            + "\t<integer>"
                            + playbackState.getDuration() / 1000
                            + "</integer>\r\n"
                            + "\t<key>Position</key>\r\n"
                            + "\t<integer>"
                            + playbackState.getPosition() / 1000
                            + "</integer>\r\n"
                            + "\t<key>volumemax</key>\r\n"
                            + "\t<integer>0</integer>\r\n"
                            + "\t<key>currentvolume</key>\r\n"
                            + "\t<integer>0</integer>\r\n"
                            + "\t<key>currentno</key>\r\n"
                            + "\t<integer>"
                            + currentNo
                            + "</integer>\r\n"
                            + "\t<key>currentpageurl</key>\r\n"
                            + "\t<string>"
                            + playbackState.pageUrl
                            + "</string>\r\n"
                            + "\t<key>reason</key>\r\n"
                            + "\t<string>ended</string>\r\n"
                            + "\t<key>urlID</key>\r\n"
                            + "\t<string>"
                            + playbackState.urlId
                            + "</string>\r\n"
                            + "</dict>\r\n" + "</plist>\r\n";
                    HttpRequest request = new HttpRequest(
                            "POST /event HTTP/1.1");
                    request.addHeader("Date", formatHttpDate());
                    request.addHeader("Content-Type", "text/x-apple-plist+xml");
                    // Counts body bytes in the platform default charset, which matches the
                    // getBytes() used for the write. Counting characters instead would
                    // under-report any non-ASCII text, such as a page URL with accented letters.
                    request.addHeader("Content-Length", Stream.getBytes().length + "");
                    request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                    // setBody, where used, always follows endHeaders. The bytes put on the wire
                    // are request.toString().getBytes(), sent in a single write.
                    request.endHeaders();
                    request.setBody(Stream);
                    LeLog.i(logTag, "Stream=" + Stream);
                    try {
                        tmpSocket.getOutputStream().write(
                                request.toString().getBytes());
                    } catch (NullPointerException e) {
                        LeLog.w(logTag, e);
                    } catch (IOException e) {
                        LeLog.w(logTag, e);
                    }
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_LOADING")
                    || intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PLAY")
                    || intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP")
                    || intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PASUE")
                    || intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_END")
                    || intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_ERROR")) {
                // Defaults to "notype" so the plist never carries the text "null" for a missing
                // extra.
                String stoptype = intent.getStringExtra("stoptype");
                if (null == stoptype) {
                    stoptype = "notype";
                }

                LeLog.d(logTag, "**********mPlaybackValue.mIsNewLink********" + playbackState.isNewLink
                        + "aaaaaaa=" + stoptype);

                // Starts from PlaybackState.lastNo. It is set to 0 only for a completed non-music
                // page in continuous play, in which case the event reports 0 instead of lastNo.
                currentNo = playbackState.lastNo;
                if (stoptype != null && !stoptype.equals("")) {
                    if (stoptype.equals("media_completion") && playbackState.continuousPlay) {
                        String ismusic = intent.getStringExtra("ismusic");
                        if (ismusic == null || !ismusic.equals("true")) {
                            currentNo = 0;
                            // pageUrl and pendingTransport are cleared before the plist is built,
                            // so this event's currentpageurl is empty. The previous URL goes only
                            // to VodManager.notifyPageCompleted, which is skipped for a null or
                            // empty URL.
                            currentPageUrl = playbackState.pageUrl;
                            playbackState.pageUrl = "";
                            playbackState.pendingTransport = "";
                            LeLog.i(logTag, "currentPageUrl = " + currentPageUrl);
                            if (currentPageUrl != null && !currentPageUrl.equals("")) {
                                VodManager.notifyPageCompleted(currentPageUrl);
                            }
                        }
                    }
                }

                // Both values come from STREAM_MUSIC at the time of each event and are sent as
                // volumemax and currentvolume.
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The stored "video_state" preference is the base state. Stop, pause and error
                // override it below, while LOADING, PLAY and END send whatever the preference
                // holds.
                playbackState.videoState = preferences.getString("video_state", "");
                // Events go out only for a new link or while the stored state is anything but
                // "stoped"; otherwise the only output is a log line.
                if (playbackState.isNewLink || !playbackState.videoState.equals("stoped")) {
                    if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_ERROR")) {
                        playbackState.videoState = "playfaile";
                    } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_STOP")) {
                        playbackState.videoState = "stoped";
                    } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VIDEO_PASUE")) {
                        playbackState.videoState = "paused";
                    }

                    LeLog.d(logTag, "videostate = " + playbackState.videoState);
                    // Copies the stored duration and position into PlaybackState, with 0 when a
                    // key is absent. The plist itself reads getDuration() and getPosition().
                    playbackState.videoDuration = preferences.getInt("video_duration", 0);
                    playbackState.videoPosition = preferences.getInt("video_position", 0);

                    // Raised once per event before any send, so every client reached by this event
                    // gets the same number.
                    sessionCounter++;
                    clientSessionSize = playbackState.clientSessions.size();
                    i = 0;
                    // The loop has two outcomes. A client whose trimmed ID equals the current
                    // session ID is remembered for one send after the loop. When there is no
                    // current session (sessionId null), no ID can equal it, so the else branch
                    // sends the event to every connected client inside the loop.
                    for (i = 0; i < clientSessionSize; i++) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                            if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                    && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(
                                    playbackState.sessionId)) {
                                tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                            } else if (playbackState.sessionId == null) {
                                // Without a current session every connected client gets the event.
                                Stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                                        + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                                        + "<plist version=\"1.0\">\r\n"
                                        + "<dict>\r\n"
                                        + "\t<key>category</key>\r\n"
                                        + "\t<string>video</string>\r\n"
                                        + "\t<key>sessionID</key>\r\n"
                                        + "\t<integer>" + sessionCounter
                                        + "</integer>\r\n" + "\t<key>state</key>\r\n"
                                        + "\t<string>" + playbackState.videoState + "</string>\r\n"
                                        + "\t<key>stoptype</key>\r\n"
                                        + "\t<string>" + stoptype + "</string>\r\n"
                                        + "\t<key>Duration</key>\r\n"
                                        + "\t<integer>"
                                        + playbackState.getDuration() / 1000
                                        + "</integer>\r\n"
                                        + "\t<key>Position</key>\r\n"
                                        + "\t<integer>"
                                        + playbackState.getPosition() / 1000
                                        + "</integer>\r\n"
                                        + "\t<key>volumemax</key>\r\n"
                                        + "\t<integer>" + maxVolume
                                        + "</integer>\r\n"
                                        + "\t<key>currentvolume</key>\r\n"
                                        + "\t<integer>" + currentVolume
                                        + "</integer>\r\n"
                                        + "\t<key>currentno</key>\r\n"
                                        + "\t<integer>" + currentNo + "</integer>\r\n"
                                        + "\t<key>currentpageurl</key>\r\n"
                                        + "\t<string>" + playbackState.pageUrl
                                        + "</string>\r\n"
                                        + "\t<key>reason</key>\r\n"
                                        + "\t<string>ended</string>\r\n"
                                        + "\t<key>urlID</key>\r\n"
                                        + "\t<string>" + playbackState.urlId + "</string>\r\n"
                                        + "</dict>\r\n" + "</plist>\r\n";
                                HttpRequest request = new HttpRequest(
                                        "POST /event HTTP/1.1");
                                request.addHeader("Date", formatHttpDate());
                                request.addHeader("Content-Type", "text/x-apple-plist+xml");
                                request.addHeader("Content-Length", Stream.getBytes().length + "");
                                request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                                request.endHeaders();
                                request.setBody(Stream);
                                LeLog.d(logTag, "old Stream=" + Stream);
                                try {
                                    ((ClientSession) playbackState.clientSessions.get(i)).socket.getOutputStream().write(
                                            request.toString().getBytes());
                                    // Reset after each in-loop send so the single-send block after
                                    // the loop does not run for this event.
                                    tmpSocket = null;
                                } catch (NullPointerException e) {
                                    LeLog.w(logTag, e);
                                    tmpSocket = null;
                                } catch (IOException e) {
                                    LeLog.w(logTag, e);
                                    tmpSocket = null;
                                }
                            }
                        }
                    }
                    // Runs only when a session matched the current ID. The body carries the same
                    // fields as the in-loop form.
                    if (tmpSocket != null) {
                        Stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                                + "<plist version=\"1.0\">\r\n"
                                + "<dict>\r\n"
                                + "\t<key>category</key>\r\n"
                                + "\t<string>video</string>\r\n"
                                + "\t<key>sessionID</key>\r\n"
                                + "\t<integer>" + sessionCounter + "</integer>\r\n"
                                + "\t<key>state</key>\r\n"
                                + "\t<string>" + playbackState.videoState + "</string>\r\n"
                                + "\t<key>stoptype</key>\r\n"
                                + "\t<string>" + stoptype + "</string>\r\n"
                                + "\t<key>Duration</key>\r\n"
                                + "\t<integer>"
                                + playbackState.getDuration() / 1000
                                + "</integer>\r\n"
                                + "\t<key>Position</key>\r\n"
                                + "\t<integer>"
                                + playbackState.getPosition() / 1000
                                + "</integer>\r\n"
                                + "\t<key>volumemax</key>\r\n"
                                + "\t<integer>" + maxVolume + "</integer>\r\n"
                                + "\t<key>currentvolume</key>\r\n"
                                + "\t<integer>" + currentVolume
                                + "</integer>\r\n"
                                + "\t<key>currentno</key>\r\n"
                                + "\t<integer>" + currentNo + "</integer>\r\n"
                                + "\t<key>currentpageurl</key>\r\n"
                                + "\t<string>" + playbackState.pageUrl + "</string>\r\n"
                                + "\t<key>reason</key>\r\n"
                                + "\t<string>ended</string>\r\n"
                                + "\t<key>urlID</key>\r\n"
                                + "\t<string>" + playbackState.urlId + "</string>\r\n"
                                + "</dict>\r\n" + "</plist>\r\n";
                        HttpRequest request = new HttpRequest(
                                "POST /event HTTP/1.1");
                        request.addHeader("Date", formatHttpDate());
                        request.addHeader("Content-Type", "text/x-apple-plist+xml");
                        request.addHeader("Content-Length", Stream.getBytes().length + "");
                        request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                        request.endHeaders();
                        request.setBody(Stream);
                        LeLog.d(logTag, "Stream=" + Stream);
                        try {
                            tmpSocket.getOutputStream().write(
                                    request.toString().getBytes());
                        } catch (NullPointerException e) {
                            LeLog.w(logTag, e);
                        } catch (IOException e) {
                            LeLog.w(logTag, e);
                        }
                    }

                } else {
                    LeLog.i(logTag, "mIsNewLink =" + playbackState.isNewLink + "   videostate = " + playbackState.videoState);
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VOLUME_ADD")) {
                try {
                    // FLAG_SHOW_UI shows the system volume panel on this device. The step size
                    // comes from AudioManager, and at the top of the range a raise leaves the
                    // volume unchanged.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } catch (Exception e) {
                    LeLog.w(logTag, e);
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.VOLUME_SUB")) {
                try {
                    // Mirrors VOLUME_ADD; at the bottom of the range a lower leaves the volume
                    // unchanged.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                } catch (Exception e) {
                    LeLog.w(logTag, e);
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happypaly.stop_for_client")) {
                // Targets the current session's client with POST /occupy. Content-Length is set to
                // "0" by hand because no setBody follows.
                clientSessionSize = playbackState.clientSessions.size();
                i = 0;
                for (i = 0; i < clientSessionSize; i++) {
                    if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(
                                playbackState.sessionId)) {
                            tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                        }
                    }
                }
                if (tmpSocket != null) {
                    HttpRequest request = new HttpRequest(
                            "POST /occupy HTTP/1.1");
                    request.addHeader("Date", formatHttpDate());
                    request.addHeader("Content-Length", "0");
                    request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                    request.endHeaders();
                    try {
                        tmpSocket.getOutputStream().write(
                                request.toString().getBytes());
                    } catch (NullPointerException e) {
                        LeLog.w(logTag, e);
                    } catch (IOException e) {
                        LeLog.w(logTag, e);
                    }
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hpplaysdk.happyplay.aw.CHECK_NET_ALARM")) {
                // Sends the device fields from PlaybackState to the current session's client.
                // Unlike the other plist requests, this one carries no Content-Type header.
                // NetworkMonitor broadcasts this action when the connection drops, so the write
                // may fail; the IOException is then only logged.
                clientSessionSize = playbackState.clientSessions.size();
                i = 0;
                for (i = 0; i < clientSessionSize; i++) {
                    if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(
                                playbackState.sessionId)) {
                            tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                        }
                    }
                }
                if (tmpSocket != null) {
                    Stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                            + "<plist version=\"1.0\">\r\n"
                            + "<dict>\r\n"
                            + "\t<key>net_delay</key>\r\n"
                            + "\t<string>"
                            + playbackState.netDelay
                            + "</string>\r\n"
                            + "\t<key>device_cpu</key>\r\n"
                            + "\t<string>"
                            + playbackState.deviceCpu
                            + "</string>\r\n"
                            + "\t<key>device_type</key>\r\n"
                            + "\t<string>"
                            + playbackState.deviceType
                            + "</string>\r\n"
                            + "\t<key>device_android_ver</key>\r\n"
                            + "\t<string>"
                            + playbackState.deviceAndroidVer
                            + "</string>\r\n"
                            + "\t<key>device_decode</key>\r\n"
                            + "\t<string>"
                            + playbackState.deviceDecode
                            + "</string>\r\n"
                            + "\t<key>device_name</key>\r\n"
                            + "\t<string>"
                            + playbackState.deviceName + "</string>\r\n" + "</dict>\r\n"
                            + "</plist>\r\n";
                    HttpRequest request = new HttpRequest("POST /netAlarm HTTP/1.1");
                    request.addHeader("Date", formatHttpDate());
                    request.addHeader("Content-Length", Stream.getBytes().length + "");
                    request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                    request.endHeaders();
                    request.setBody(Stream);
                    try {
                        tmpSocket.getOutputStream().write(request.toString().getBytes());
                    } catch (NullPointerException e) {
                        LeLog.w(logTag, e);
                    } catch (IOException e) {
                        LeLog.w(logTag, e);
                    }
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.GAME_URL")) {
                // getExtras returns null when the intent has no extras. The getString calls then
                // throw NullPointerException, the outer catch logs it, and nothing is sent. A
                // single missing key is written into the plist as the text "null".
                Bundle gameBundle = intent.getExtras();
                String gameUrlIos = gameBundle.getString("GAME_URL_IOS");
                String gameTitle = gameBundle.getString("GAME_TITLE");
                String gameUrlAndroid = gameBundle.getString("GAME_URL_ANDROID");
                clientSessionSize = playbackState.clientSessions.size();
                i = 0;
                for (i = 0; i < clientSessionSize; i++) {
                    if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(
                                playbackState.sessionId)) {
                            tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                        }
                    }
                }
                if (tmpSocket != null) {
                    Stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                            + "<plist version=\"1.0\">\r\n"
                            + "<dict>\r\n"
                            + "\t<key>game_url_ios</key>\r\n"
                            + "\t<string>"
                            + gameUrlIos
                            + "</string>\r\n"
                            + "\t<key>game_url_android</key>\r\n"
                            + "\t<string>"
                            + gameUrlAndroid
                            + "</string>\r\n"
                            + "\t<key>game_title</key>\r\n"
                            + "\t<string>" + gameTitle + "</string>\r\n" + "</dict>\r\n"
                            + "</plist>\r\n";
                    // Carries the game URLs and title, with the plist Content-Type, to the current
                    // session's client.
                    HttpRequest request = new HttpRequest("POST /game_url_push HTTP/1.1");
                    request.addHeader("Date", formatHttpDate());
                    request.addHeader("Content-Type", "text/x-apple-plist+xml");
                    request.addHeader("Content-Length", Stream.getBytes().length + "");
                    request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                    request.endHeaders();
                    request.setBody(Stream);
                    try {
                        tmpSocket.getOutputStream().write(request.toString().getBytes());
                        LeLog.i(logTag, "*******send*******" + request.toString());
                    } catch (NullPointerException e) {
                        LeLog.w(logTag, e);
                    } catch (IOException e) {
                        LeLog.w(logTag, e);
                    }
                }

            } else if (intentAction.equals(context.getPackageName() + "com.hpplaysdk.happyplay.aw.mdns_open")) {
                Bundle gameBundle = intent.getExtras();
                // Only "releasename" is read; it is sent as lelink_service_name in POST
                // /device_name_change.
                String releasename = gameBundle.getString("releasename");

                clientSessionSize = playbackState.clientSessions.size();
                i = 0;
                for (i = 0; i < clientSessionSize; i++) {
                    if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(playbackState.sessionId)) {
                            tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                        }
                    }
                }
                if (tmpSocket != null) {
                    Stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                            + "<plist version=\"1.0\">\r\n"
                            + "<dict>\r\n"
                            + "\t<key>lelink_service_name</key>\r\n"
                            + "\t<string>"
                            + releasename
                            + "</string>\r\n" + "</dict>\r\n"
                            + "</plist>\r\n";
                    HttpRequest request = new HttpRequest("POST /device_name_change HTTP/1.1");
                    request.addHeader("Date", formatHttpDate());
                    request.addHeader("Content-Type", "text/x-apple-plist+xml");
                    request.addHeader("Content-Length", Stream.getBytes().length + "");
                    request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                    request.endHeaders();
                    request.setBody(Stream);
                    try {
                        tmpSocket.getOutputStream().write(request.toString().getBytes());
                        LeLog.i(logTag, "*******send*******" + request.toString());
                    } catch (NullPointerException e) {
                        LeLog.w(logTag, e);
                    } catch (IOException e) {
                        LeLog.w(logTag, e);
                    }
                }

            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.START_VIDEOPLAYACTIVITY")) {
                // VodSdk is built only when VOD is enabled and not yet initialized. A failure is
                // logged, and the player is still started below.
                if (PlaybackState.getInstance().vodEnabled && !VodSdk.isInitialized()) {
                    try {
                        new VodSdk(this);
                    } catch (Exception e) {
                        LeLog.w(logTag, e);
                    }
                }
                // Affects the currentno sent by a later PHONE_VIDEO_HIDE event; a playback-state
                // event sets it from lastNo again.
                currentNo = 0;
                // The handler runs on the main looper. It passes the actual start to another
                // thread because startVideoPlayer may sleep for up to 10 s.
                handler.sendEmptyMessage(MSG_START_PLAYER);
            } else if (intentAction.equals(context.getPackageName() + "com.hpplay.happyplay.aw.START_ANALYSIS_VIDEOPLAYACTIVITY")) {
                if (PlaybackState.getInstance().vodEnabled && !VodSdk.isInitialized()) {
                    try {
                        new VodSdk(this);
                    } catch (Exception e) {
                        LeLog.w(logTag, e);
                    }
                }
                // Like START_VIDEOPLAYACTIVITY, except currentNo is kept and the start waits 1000
                // ms. VodEventListener broadcasts this action after a completed page.
                handler.sendEmptyMessageDelayed(MSG_START_PLAYER, 1000);
            } else if (intentAction.equals(context.getPackageName() + "com.hpplaysdk.TransportDataToPhone")) {
                // Nothing is sent when transportData is null or empty.
                if ((playbackState.transportData != null && !playbackState.transportData.equals(""))) {
                    clientSessionSize = playbackState.clientSessions.size();
                    i = 0;
                    int clientNumber = 0;
                    String tempData = playbackState.transportData;
                    for (i = 0; i < clientSessionSize; i++) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                            if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                    && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(playbackState.sessionId)) {
                                tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                                // Keeps the index of the matched session so its cipherKey can be
                                // checked below. With no match it stays 0, but tmpSocket is then
                                // null and that index is never read.
                                clientNumber = i;
                            }
                        }
                    }
                    if (tmpSocket != null) {
                        // Key and IV are 32-character lowercase MD5 hex strings of fixed seeds.
                        // AesCipher encrypts only when the matched client has a non-empty
                        // cipherKey; otherwise the data is sent as it is.
                        String keymd5 = md5("KEY_SEED_PLACEHOLDER");
                        String ivmd5 = md5("IV_SEED_PLACEHOLDER");
                        if (((ClientSession) playbackState.clientSessions.get(clientNumber)).cipherKey != null
                                && !((ClientSession) playbackState.clientSessions.get(clientNumber)).cipherKey
                                .equals("")) {
                            tempData = AesCipher.encrypt(keymd5, playbackState.transportData, ivmd5);
                        }
                        LeLog.i(logTag, "mTransportData=" + tempData);
                        // The data, encrypted or not, is placed under "data". If put threw, the
                        // object would stay empty and {} would be sent.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("data", tempData);
                        } catch (JSONException e) {
                            LeLog.w(logTag, e);
                        }
                        String msg = json.toString().trim();
                        HttpRequest request = new HttpRequest("POST /TransportData HTTP/1.1");
                        request.addHeader("Date", formatHttpDate());
                        request.addHeader("Content-Length", msg.getBytes().length + "");
                        request.addHeader("LeLink-ET", "0");
                        request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                        request.endHeaders();
                        request.setBody(msg);
                        LeLog.i(logTag, "send transport data=" + request.toString());
                        try {
                            // Asks for a 131072-byte (128 * 1024) send buffer before writing. The
                            // size is a hint that the OS may round or cap.
                            tmpSocket.setSendBufferSize(128 * 1024);
                            tmpSocket.getOutputStream().write(request.toString().getBytes());
                        } catch (NullPointerException e) {
                            LeLog.w(logTag, e);
                        } catch (IOException e) {
                            LeLog.w(logTag, e);
                        }
                    }
                }
            } else if (intentAction.equals(context.getPackageName() + "com.hdad.sendadtophone")) {
                // The switch is sent as the string "true" or "false", not as a JSON boolean, and
                // playId carries the current session ID.
                boolean tempBody = intent.getBooleanExtra("yphdswitch", false);
                String tempAdhdtype = intent.getStringExtra("hdadtype");
                String tempAdhdsource = intent.getStringExtra("hdadsource");
                String yphdswitch = "false";
                if (tempBody) {
                    yphdswitch = "true";
                } else {
                    yphdswitch = "false";
                }
                JSONObject jsonBody = new JSONObject();
                // A null extra, such as a missing hdadtype, leaves that key out, because put with
                // a null value removes the key. A JSONException here goes straight to the outer
                // catch.
                jsonBody.put("yphdswitch", yphdswitch);
                jsonBody.put("adHdType", tempAdhdtype);
                jsonBody.put("adHdSource", tempAdhdsource);
                jsonBody.put("playId", playbackState.sessionId);
                String tempBodyStr = jsonBody.toString();
                LeLog.i(logTag, "com.hdad.sendadtophone = "
                        + tempBodyStr);
                JSONObject json = new JSONObject();
                try {
                    // The inner object is put as a string, so the client gets escaped JSON inside
                    // JSON, for example {"data":"{\"yphdswitch\":\"true\",...}"}.
                    json.put("data", tempBodyStr);
                } catch (JSONException e) {
                    LeLog.w(logTag, e);
                }
                // Unlike the other branches, the body is built before the client lookup, so it is
                // built even when no client matches.
                clientSessionSize = playbackState.clientSessions.size();
                i = 0;
                for (i = 0; i < clientSessionSize; i++) {
                    if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                        if (((ClientSession) playbackState.clientSessions.get(i)).sessionId != null
                                && ((ClientSession) playbackState.clientSessions.get(i)).sessionId.trim().equals(
                                playbackState.sessionId)) {
                            tmpSocket = ((ClientSession) playbackState.clientSessions.get(i)).socket;
                        }
                    }
                }
                if (tmpSocket != null) {
                    HttpRequest request = new HttpRequest(
                            "POST /HdAdTransportData HTTP/1.1");
                    String msg = json.toString().trim();
                    request.addHeader("Date", formatHttpDate());
                    request.addHeader("Content-Length", msg.getBytes().length
                            + "");
                    request.addHeader("X-LeLink-Session-ID", playbackState.sessionId);
                    request.endHeaders();
                    request.setBody(msg);
                    LeLog.i(logTag, "send transport data");
                    try {
                        tmpSocket.getOutputStream().write(
                                request.toString().getBytes());
                    } catch (NullPointerException e) {
                        LeLog.w(logTag, e);
                    } catch (IOException e) {
                        LeLog.w(logTag, e);
                    }
                }
            }
        } catch (NullPointerException e) {
            LeLog.w(logTag, e);
        } catch (JSONException e) {
            LeLog.w(logTag, e);
        }
    }

    /**
     * Its shown caller is a ServiceHandler worker thread. It sets hasVideoNeedPlay and broadcasts
     * RTMP_STOP. It then checks isBusy every 100 ms, at most 100 times (about 10 s), and starts
     * VideoPlayerIJK whether or not the player became free.
     */
    final void startVideoPlayer(String playUrl, String startTime, String type,
                                String mtype, String SESSIONID) {
        SDKConst.hasVideoNeedPlay = true;
        LeLog.i(logTag, "SDKConst.hasVideoNeedPlay 66 " + SDKConst.hasVideoNeedPlay);
        Intent stoprtmp = new Intent(context.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP");
        context.sendBroadcast(stoprtmp);
        LeLog.i(logTag, "test*******" + playbackState.isBusy());
        int count = 100;
        // If isBusy turns false 2.3 s in, the loop exits at the next check, about 2.4 s in. If it
        // stays true, the activity is launched after roughly 10 s anyway.
        while (count > 0 && playbackState.isBusy()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            count--;
        }
        Intent i = new Intent(getApplicationContext(),
                VideoPlayerIJK.class);
        i.putExtra("playurl", playUrl);
        i.putExtra("starttime", startTime);
        i.putExtra("mtype", mtype);
        i.putExtra("TYPE", type);
        i.putExtra("SESSIONID", SESSIONID);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(i);
    }

    /**
     * Same broadcast, wait loop and extras as startVideoPlayer, but it launches LeboVideoPlay and
     * logs through Log.e.
     */
    final void startLeboPlayer(String playUrl, String startTime, String type,
                               String mtype, String SESSIONID) {

        Log.e(logTag, "test*******" + playbackState.isBusy());
        SDKConst.hasVideoNeedPlay = true;
        Log.e(logTag, "SDKConst.hasVideoNeedPlay 77 " + SDKConst.hasVideoNeedPlay);
        Intent stoprtmp = new Intent(context.getPackageName() + "com.hpplay.happyplay.aw.RTMP_STOP");
        context.sendBroadcast(stoprtmp);
        int count = 100;
        while (count > 0 && playbackState.isBusy()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            count--;
        }

        Intent i = new Intent(getApplicationContext(),
                LeboVideoPlay.class);
        i.putExtra("playurl", playUrl);
        i.putExtra("starttime", startTime);
        i.putExtra("mtype", mtype);
        i.putExtra("TYPE", type);
        i.putExtra("SESSIONID", SESSIONID);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(i);

    }

    /**
     * Reads the whole app-private file filter.txt in 1024-byte chunks and decodes it with the
     * platform default charset. A missing file or read error returns "", so callers cannot tell an
     * absent file from an empty one.
     */
    final String readFilterFile() {
        String content;
        try {
            FileInputStream input = openFileInput("filter.txt");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            input.close();
            output.close();
            content = new String(output.toByteArray());
        } catch (NullPointerException e) {
            content = "";
            LeLog.w(logTag, e);
        } catch (FileNotFoundException e) {
            content = "";
            LeLog.w(logTag, e);
        } catch (IOException e) {
            content = "";
            LeLog.w(logTag, e);
        }
        return content;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters on success. Returns null
     * only if MD5 or UTF-8 is unavailable, and a null argument throws NullPointerException.
     */
    public String md5(String string) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(result.length * 2);
            for (byte b : result) {
                // b & 0xFF turns the signed byte into 0 to 255, so -1 prints as "ff". Values under
                // 0x10 get a leading zero, so 0x0a becomes "0a" and not "a", which keeps every
                // byte at two digits.
                if((b & 0xFF) < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException nsae) {
            LeLog.w(logTag, nsae);
        } catch (UnsupportedEncodingException uee) {
            LeLog.w(logTag, uee);
        }

        return null;
    }

    /**
     * Created with the service and bound to the main looper, so messages are handled on the main
     * thread whatever thread sends them.
     */
    private Handler handler = new ServiceHandler(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        LeLog.i(logTag, "lelink onCreate");
        // Must be set before registerActions, which builds every action from
        // context.getPackageName().
        context = getApplicationContext();
        ServiceWatcher.getInstance(this).registService(this.getClass());
        /*Service守护机制*/
        registerActions();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        playbackState = PlaybackState.getInstance();
        audioManager = (AudioManager) getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        // NetworkMonitor starts its thread in its constructor, so monitoring begins here and lasts
        // until onDestroy stops it.
        networkMonitor = new NetworkMonitor(getApplicationContext());
        // The VOD listeners are installed only in continuous play, which matches the extra action
        // registerActions adds in that case.
        if (playbackState.continuousPlay) {
            VodManager.setStateListener(new VodStateListener(LeLinkService.this));
            VodManager.setEventListener(new VodEventListener(LeLinkService.this));
        }
        super.onCreate();
    }

    /**
     * Cancels and clears both fields, so a second call does nothing. Timer.cancel stops future
     * runs but does not interrupt a task that is already running.
     */
    final void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        LeLog.i(logTag, "onDestroy");
        // Unregistering first stops further broadcasts from starting new worker threads during
        // shutdown.
        unregisterActions();
        int i = 0;
        int sessionSize = playbackState.clientSessions.size();
        // Walk backwards so removals do not shift the sessions still to be closed.
        for (i = sessionSize - 1; i >= 0; i--) {
            // Each session has its own try, so one failing close or remove does not stop the rest,
            // and a session is removed even when its close threw.
            try {
                if (((ClientSession) playbackState.clientSessions.get(i)).socket != null) {
                    try {
                        ((ClientSession) playbackState.clientSessions.get(i)).socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                playbackState.clientSessions.remove(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stopping uses three calls. The flag ends the loop at its next check, interrupt cuts the
        // 5 s sleep short so watch returns at once, and join waits at most 1000 ms for the thread
        // to end.
        if (networkMonitor != null) {
            networkMonitor.stop();
            try {
                networkMonitor.stop();
                networkMonitor.interrupt();
                networkMonitor.join(1000);
            } catch (InterruptedException e) {
                LeLog.w(logTag, e);
            } catch (NullPointerException e) {
                LeLog.w(logTag, e);
            }

        }
        super.onDestroy();
    }

    /**
     * Sent as currentno. It is set from lastNo on each playback-state event and zeroed on a
     * completed non-music page in continuous play and on START_VIDEOPLAYACTIVITY.
     */
    int currentNo = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY, if the system kills the process, the service is not recreated
        // until something starts it again.
        return Service.START_NOT_STICKY;
    }

    public static class PlaybackReceiver extends BroadcastReceiver {
        /**
         * The receiver is a static nested class, so it reaches the service only through this
         * explicit reference.
         */
        final LeLinkService service;

        public PlaybackReceiver(LeLinkService param) {
            super();
            service = param;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each broadcast gets its own new, unpooled thread, so socket writes never run on the
            // main thread.
            new Thread(new IntentHandlerTask(this, intent)).start();
        }
    }

    // The receiver's worker: hands the intent to the service off the main thread.
    static class IntentHandlerTask implements Runnable {
        private final PlaybackReceiver receiver;
        private final Intent intent;

        IntentHandlerTask(PlaybackReceiver receiver, Intent intent) {
            this.receiver = receiver;
            this.intent = intent;
        }

        @Override
        public void run() {
            // Locking on the service lets only one intent at a time update sessionCounter and
            // currentNo. Java monitors are not fair, so intents may be handled in a different
            // order than they arrived.
            synchronized (receiver.service) {
                dispatchIntent(receiver.service, intent);
            }
        }
    }

    // MSG_START_PLAYER starts the player for the cast that PlaybackState holds.
    static class ServiceHandler extends Handler {
        private final LeLinkService service;

        ServiceHandler(LeLinkService service) {
            // Pinned to the main looper whatever thread creates the handler.
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START_PLAYER) {
                PlaybackState state = PlaybackState.getInstance();
                // Reads playUrl and sessionId once on the main thread and hands copies to the
                // worker, so later changes in PlaybackState do not alter this start. A null or
                // empty URL starts nothing. The start uses time "0", type "LELINK" and an empty
                // mtype.
                if (state.playUrl != null && !state.playUrl.equals("")) {
                    final String playUrl = state.playUrl;
                    final String sessionId = state.sessionId;
                    new Thread(() -> service.startVideoPlayer(playUrl, "0", "LELINK", "", sessionId)).start();
                }
            }
        }
    }

    // Looks at the network every 5 s and raises the net alarm when it is gone, so that the phone
    // is told.
    static class NetworkMonitor {
        private final Context context;
        private final Thread worker;
        /**
         * volatile so that stop(), called from onDestroy's thread, is seen by the worker without
         * locking.
         */
        private volatile boolean running = true;

        NetworkMonitor(Context context) {
            this.context = context;
            worker = new Thread(this::watch, "NetworkMonitor");
            // A daemon thread does not keep the process's JVM from exiting.
            worker.setDaemon(true);
            worker.start();
        }

        private void watch() {
            // Starts as true, so a service created while offline broadcasts the alarm on the first
            // pass. The sequence connected, connected, lost, lost, connected, lost gives two
            // broadcasts, at the third and sixth checks.
            boolean wasConnected = true;
            while (running) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager or no active network both count as disconnected.
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                if (wasConnected && !connected) {
                    context.sendBroadcast(new Intent(context.getPackageName() + "com.hpplaysdk.happyplay.aw.CHECK_NET_ALARM"));
                }
                wasConnected = connected;
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread at once, without waiting for the next running
                    // check.
                    return;
                }
            }
        }

        void stop() {
            running = false;
        }

        void interrupt() {
            worker.interrupt();
        }

        void join(long millis) throws InterruptedException {
            worker.join(millis);
        }
    }

    static class VodStateListener implements VodManager.StateListener {
        private final LeLinkService service;

        VodStateListener(LeLinkService service) {
            this.service = service;
        }

        @Override
        public void onStateChanged(String state) {
            // Only logs the reported state; nothing in the service changes.
            LeLog.i("LeLinkService", "vod state " + state);
        }
    }

    // In continuous play, a page that played out asks for the next one to be played.
    static class VodEventListener implements VodManager.EventListener {
        private final LeLinkService service;

        VodEventListener(LeLinkService service) {
            this.service = service;
        }

        @Override
        public void onPageCompleted(String pageUrl) {
            // Sends the package-prefixed analysis-start action. The receiver handles it by asking
            // ServiceHandler, after 1000 ms, to start the player with whatever playUrl
            // PlaybackState holds then.
            service.context.sendBroadcast(new Intent(service.context.getPackageName()
                    + "com.hpplay.happyplay.aw.START_ANALYSIS_VIDEOPLAYACTIVITY"));
        }
    }
}
