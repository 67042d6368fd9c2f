package com.hpplay.happyplay;

import android.content.Context;

import com.hpplay.premium.AdCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cast-receiver SDK's shared state (not in the tree, not served): one object per
 * process that the receiver's services, players and ads read and write; only the members that the
 * tree's code uses. Report switches are bits of reportFlags.
 */
public class PlaybackState {
    private static final PlaybackState INSTANCE = new PlaybackState();

    public static boolean mirrorToTving;
    public static int activeMirrorCount;
    public static int pendingMirrorCount;

    public static PlaybackState getInstance() {
        return INSTANCE;
    }

    // set up by AllCast
    public Context context;
    public iControl control;
    public AdCallback2 adCallback;
    public OnAirPlayEventListener playInfo;
    public String deviceName = "";
    public String serviceName = "";
    public String installChannel = "";
    public String cName = "";
    public boolean daemonEnabled;
    public boolean daemonRunning;
    public long daemonStartTime;
    public long daemonStopTime;
    public boolean continuousPlay;
    public boolean vodEnabled;
    public boolean adEnabled;
    public int maxFps = 60;
    public int logoPosition;
    public boolean showLogo;

    // device facts
    public String localAddress = "";
    public String serverAddress = "";
    public String macAddress = "";
    public String airplayMac = "";
    public String ipAddress = "";
    public String deviceId = "";
    public String uuid = "";
    public String uid = "";
    public String userId = "";
    public String userSession = "";
    public String name = "";
    public String mediaInfo = "";
    public String apiInfo = "";
    public String reportId = "";
    public String reportExtra = "";
    public String reportMediaId = "";
    public String reportSessionId = "";
    public long reportFlags;

    // service errors, reported and cleared by ServiceWatcher
    public String lelinkErrorInfo = "";
    public String mainServerErrorInfo = "";
    public String dlnaErrorInfo = "";

    // the cast session
    public List<Object> clientSessions = new ArrayList<>();
    public String sessionId;
    public String videoState = "";
    public String playUrl = "";
    public String videoPath = "";
    public String danmakuData = "";
    public int duration;
    public int position;
    public int playDuration;
    public long currentPosition;
    public int lastPosition;
    public int progress;
    public int lastProgress;
    public int playPosition;
    public int seekPosition;
    public int seekSeconds;
    public int volume;
    public int orientation;
    public int screenOrientation;
    public boolean photoShowing;
    public boolean photoPlaying;
    public int currentState;
    public int previousState;
    public int activeMode;
    public int pendingMode;

    // the launcher
    public boolean launcherCreated;
    public boolean launcherResumed;
    public boolean launcherShown;
    public boolean mirrorPlaying;
    public boolean mirrorStarting;
    public boolean audioPlaying;
    public boolean playerPlaying;
    public long lastDisconnectTime;
    public long disconnectInterval;

    private boolean active;
    private boolean foreground;
    private String playerType = "";
    private int quality;

    public boolean isReportEnabled(int bit) {
        return (reportFlags & (1L << bit)) != 0;
    }

    public boolean isEnabled(int bit) {
        return isReportEnabled(bit);
    }

    public boolean hasFlag(int bit) {
        return isReportEnabled(bit);
    }

    public boolean isMode(int bit) {
        return isReportEnabled(bit);
    }

    public boolean isFlagSet(int bit) {
        return isReportEnabled(bit);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    /** A player counts as playing while its activity is active or in front. */
    public boolean isVideoPlaying() {
        return active || foreground;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
