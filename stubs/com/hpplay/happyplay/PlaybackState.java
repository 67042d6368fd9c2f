/*
 * The single shared instance holds plain public fields with no locking or change notice, so each
 * reader sees whatever was last written.
 */
package com.hpplay.happyplay;

import android.content.Context;
import android.media.MediaCodec;
import android.view.Surface;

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
    public boolean adShowing;
    public int adPosFlag;
    public int adEnableFlag;
    public String lelinkPlayUrl = "";
    public boolean isAndroidPlatform;
    public boolean phoneIsLink;
    /** When the ad began, in seconds, as text. */
    public String adStartTime = "0";
    /** Seconds after which an ad may be skipped, by ad length ("15", "30", "60", "90"). */
    public final java.util.Map<String, String> jumpTimes = new java.util.HashMap<>();
    public int maxFps = 60;
    public int logoPosition;
    public boolean showLogo;

    public Transport transport;
    public iRAOP raop;
    public iSlideShow slideShow;
    public iGeneralCallBack generalCallBack;
    public DlnaCallBack dlnaCallBack;
    public final PublishedService[] services = new PublishedService[9];
    public final boolean[] servicePublished = new boolean[9];
    public boolean restartUi;
    public boolean allCastType;
    public boolean airPlayRunning;
    public boolean airPlayVideoEnable = true;
    public int airPlayPort;
    public byte[] airPlayTxtRecord;
    public short airPlayTxtRecordLength;
    public boolean raopRunning;
    public int raopPort;
    public byte[] raopTxtRecord;
    public short raopTxtRecordLength;
    public boolean dmrRunning;
    public String dlnaUrl = "";
    public int authorizationId;
    public String videoPlayStartTime = "";
    public String videoPlayUrl = "";
    public int mplayActionType;
    public int mplayPostionFlag;
    public boolean mirrorDisplayActive;
    public boolean frameRateSwitch;
    public boolean noTcpDelay;
    public boolean onlyHisiSemi;
    public boolean onlyOneUser;
    public boolean pcmDump;
    public boolean photoDisplayMode;
    public boolean publishServiceSwitch;
    public boolean publishType;
    public boolean qrService;
    public boolean randNum;
    public int screenCodeTimeout;
    public int showTime;
    public String slideShowFeatures = "";
    public String surfaceType = "";
    public boolean transportDataLimited = true;

    // device facts
    public String localAddress = "";
    public String serverAddress = "";
    public String macAddress = "";
    public String airplayMac = "";
    public String ipAddress = "";
    public int buildNumber;
    public String buildVersion = "";
    public String apiLevel = "";
    public String linuxVersion = "";
    public String productName = "";
    public String board = "";
    public String density = "";
    public String resolution = "";
    public String screenSize = "";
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
    public String pageUrl = "";
    public String urlId = "";
    public String transportData = "";
    public String pendingTransport = "";
    public boolean isNewLink;
    public int lastNo;
    public int videoDuration;
    public int videoPosition;
    public String netDelay = "";
    public String deviceCpu = "";
    public String deviceType = "";
    public String deviceAndroidVer = "";
    public String deviceDecode = "";
    public int duration;
    public int position;
    public int playDuration;
    public long currentPosition;
    public long lastPosition;
    public int progress;
    public int lastProgress;
    public int playPosition;
    public int seekPosition;
    public int seekSeconds;
    public int volume;
    public int orientation;
    public int screenOrientation;
    public String currentAirplayUrl = "";
    public float airplayStartPosition;
    public boolean isNewSDK;
    public boolean noFileSuffix;
    public boolean shouldStopPlayer;
    public boolean videoStartRequested;
    public boolean photoShowing;
    public boolean photoPlaying;
    public int currentState;
    public int previousState;
    public int activeMode;
    public int pendingMode;

    // mirroring
    public MediaCodec decoder;
    public Surface happyplaySurface;
    public Surface mirrorSurface;
    public int mirrorSurfaceWidth;
    public int mirrorSurfaceHeight;
    public int mirrorWidth;
    public int mirrorHeight;
    public int mirrorRotation;
    public boolean isAndroidMirror;
    public boolean isMirrorSettingOpen;
    public boolean isMirrorConnected;
    public boolean isMirrorActive;
    public boolean isMirrorShowing;
    public boolean isMirrorStopped;
    public boolean isMirrorDestroyed;
    public long mirrorDestroyTime;
    public long mirrorStartSeconds;
    public boolean isDecoderRunning;
    public boolean isSessionEnded;
    public boolean isSessionEndNotified;
    public boolean isSurfaceAvailable;
    public boolean isSurfaceCreated;
    public boolean isSurfaceSizeSet;
    public boolean isVideoActive;
    public boolean isAudioActive;
    public boolean isPhotoActive;
    public boolean isTipsDisabled;
    public boolean isNetCheckEnabled;
    public boolean reconnectEnabled;
    public boolean reconnectPending;
    public boolean showFps;
    public int logoShowTime;
    public int savedOrientation = -2;
    public int playerType;
    public String playerMode = "";
    public int wifiChannel;
    public int receivedBytes;
    public int receivedFrames;
    public int receivedPackets;
    public long syncDelayTotal;
    public int syncDelayCount;
    public String averageSyncDelay = "";
    public String sourceName = "";
    public String sourceType = "";
    public int netTipValue;
    public int netCheckValue;
    public int handledNetTipValue;
    public int handledNetCheckValue;
    private String reportInfo = "";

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
    private String playerName = "";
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

    public String getJumpTime(String adLength) {
        return jumpTimes.get(adLength);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setPlayerType(String playerName) {
        this.playerName = playerName;
    }

    /** The MAC that a sender's device id was seen with: the native receiver that records it is not here, so "". */
    public String queryMac(String deviceId) {
        return "";
    }

    /** A new random id for this user's session. */
    public String createUserSession() {
        userSession = java.util.UUID.randomUUID().toString();
        return userSession;
    }

    /** The report fields joined with '|', kept for the next report. */
    public void setReportInfo(String... fields) {
        reportInfo = String.join("|", fields);
    }

    public String getReportInfo() {
        return reportInfo;
    }

    /** A player counts as playing while its activity is active or in front. */
    public boolean isVideoPlaying() {
        return active || foreground;
    }

    public void applyQuality(int quality) {
        setQuality(quality);
    }

    /** A player is still on screen, so a new one has to wait. */
    public boolean isBusy() {
        return isVideoPlaying();
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
