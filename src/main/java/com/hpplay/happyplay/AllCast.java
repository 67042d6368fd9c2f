/*
 * Exposes the receiver SDK's public settings and switches for AirPlay, RAOP, the DLNA renderer,
 * LeLink and screen mirroring. Each call does one or more of three things: writes the process-wide
 * PlaybackState singleton, writes the default SharedPreferences, or sends a broadcast that other
 * components act on. Constructors bind the caller's callbacks into the singleton. They may also
 * start the built-in MusicPlayer and SdkServiceForRestart services, and they finish by resetting
 * the daemon fields. Because the state is shared, a later instance overwrites the callbacks and
 * context set by an earlier one. Most methods return false, -1 or -2, or do nothing, when no
 * Context was supplied.
 */
package com.hpplay.happyplay;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.dlna.dlnaRender;
import com.hpplay.lelink.LeLinkService;
import com.hpplay.media.lebosample.IcontrolService;
import com.hpplay.media.lebosample.MusicPlayer;
import com.hpplay.mirror.MirrorModelStore;
import com.hpplay.util.ResourceUtil;
import com.hpplay.util.ServiceWatcher;
import com.hpplay.util.UIUtils;
import com.hpplay.util.Util;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AllCast {
    private final String TAG = "AllCast";
    /**
     * Every constructor assigns this from its argument, so the null checks throughout the class
     * only trip when the caller passed a null Context.
     */
    private Context mContext;
    /**
     * Only created when a constructor is asked for the built-in player; its ic object then
     * replaces any caller-supplied control on the singleton.
     */
    private IcontrolService mIcontrolService;
    /**
     * Always the PlaybackState singleton, so writes through it are seen by every AllCast instance
     * and by the services that read the same object.
     */
    private PlaybackState mPlaybackService;

    /**
     * Unlike the other constructors, this one neither clears the publish flags nor stores the
     * context on the singleton; it only installs the transport.
     */
    public AllCast(Context context, Transport transport) {
        this.mContext = context;
        this.mPlaybackService = PlaybackState.getInstance();
        this.mPlaybackService.transport = transport;
        // The restart service is started only while the singleton reports no running daemon, so
        // constructing a second instance after the daemon is up starts nothing.
        if (!PlaybackState.getInstance().daemonRunning) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, SdkServiceForRestart.class);
            this.mContext.startService(intent);
        }
        initParams();
    }

    public AllCast(Context context, iControl control) {
        this.mContext = context;
        this.mPlaybackService = PlaybackState.getInstance();
        this.mPlaybackService.control = control;
        // Clears all ten publish flags, so services published through an earlier instance count as
        // unpublished again; publishService itself only ever sets slots 0 to 8.
        for (int i = 0; i < 10; i++) {
            this.mPlaybackService.servicePublished[i] = false;
        }
        this.mPlaybackService.context = context;
        if (!PlaybackState.getInstance().daemonRunning) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, SdkServiceForRestart.class);
            this.mContext.startService(intent);
        }
        initParams();
    }

    /**
     * This constructor never starts SdkServiceForRestart, whatever the daemon state.
     */
    public AllCast(Context context, iControl control, iRAOP raop, iSlideShow slidesShow) {
        this.mContext = context;
        this.mPlaybackService = PlaybackState.getInstance();
        this.mPlaybackService.control = control;
        this.mPlaybackService.raop = raop;
        this.mPlaybackService.slideShow = slidesShow;
        for (int i = 0; i < 10; i++) {
            this.mPlaybackService.servicePublished[i] = false;
        }
        this.mPlaybackService.context = context;
        initParams();
    }

    public AllCast(Context context, iControl control, boolean useBuiltInPlayer) {
        this.mContext = context;
        this.mPlaybackService = PlaybackState.getInstance();
        // With the built-in player the control argument is ignored: MusicPlayer is started and
        // IcontrolService's ic becomes the singleton's control.
        if (useBuiltInPlayer) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, MusicPlayer.class);
            this.mContext.startService(intent);
            this.mIcontrolService = new IcontrolService(this.mContext);
            this.mPlaybackService.control = this.mIcontrolService.ic;
        } else {
            this.mPlaybackService.control = control;
        }
        for (int i = 0; i < 10; i++) {
            this.mPlaybackService.servicePublished[i] = false;
        }
        this.mPlaybackService.context = context;
        if (!PlaybackState.getInstance().daemonRunning) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, SdkServiceForRestart.class);
            this.mContext.startService(intent);
        }
        initParams();
    }

    /**
     * Same as the three-argument built-in-player constructor, plus installing the transport before
     * the daemon check.
     */
    public AllCast(Context context, iControl control, boolean useBuiltInPlayer, Transport transport) {
        this.mContext = context;
        this.mPlaybackService = PlaybackState.getInstance();
        if (useBuiltInPlayer) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, MusicPlayer.class);
            this.mContext.startService(intent);
            this.mIcontrolService = new IcontrolService(this.mContext);
            this.mPlaybackService.control = this.mIcontrolService.ic;
        } else {
            this.mPlaybackService.control = control;
        }
        for (int i = 0; i < 10; i++) {
            this.mPlaybackService.servicePublished[i] = false;
        }
        this.mPlaybackService.context = context;
        this.mPlaybackService.transport = transport;
        if (!PlaybackState.getInstance().daemonRunning) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, SdkServiceForRestart.class);
            this.mContext.startService(intent);
        }
        initParams();
    }

    public AllCast(Context context, boolean useBuiltInPlayer) {
        this.mContext = context;
        this.mPlaybackService = PlaybackState.getInstance();
        // When useBuiltInPlayer is false, the singleton's control is left as it was, either from
        // an earlier constructor or at its initial value.
        if (useBuiltInPlayer) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, MusicPlayer.class);
            this.mContext.startService(intent);
            this.mIcontrolService = new IcontrolService(this.mContext);
            this.mPlaybackService.control = this.mIcontrolService.ic;
        }
        for (int i = 0; i < 10; i++) {
            this.mPlaybackService.servicePublished[i] = false;
        }
        this.mPlaybackService.context = context;
        if (!PlaybackState.getInstance().daemonRunning) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, SdkServiceForRestart.class);
            this.mContext.startService(intent);
        }
        initParams();
    }

    public AllCast(Context context, iControl control, iRAOP raop, boolean useBuiltInPlayer) {
        // Only the built-in-player branch starts the restart service; the else branch stores the
        // caller's control and raop but starts no services.
        if (useBuiltInPlayer) {
            this.mContext = context;
            this.mPlaybackService = PlaybackState.getInstance();
            Intent intent = new Intent();
            intent.setClass(this.mContext, MusicPlayer.class);
            this.mContext.startService(intent);
            this.mIcontrolService = new IcontrolService(this.mContext);
            this.mPlaybackService.control = this.mIcontrolService.ic;
            this.mPlaybackService.context = context;
            for (int i = 0; i < 10; i++) {
                this.mPlaybackService.servicePublished[i] = false;
            }
            this.mPlaybackService.raop = raop;
            if (!PlaybackState.getInstance().daemonRunning) {
                Intent restartIntent = new Intent();
                restartIntent.setClass(this.mContext, SdkServiceForRestart.class);
                this.mContext.startService(restartIntent);
            }

        } else {
            this.mContext = context;
            this.mPlaybackService = PlaybackState.getInstance();
            this.mPlaybackService.control = control;
            this.mPlaybackService.raop = raop;
            for (int i = 0; i < 10; i++) {
                this.mPlaybackService.servicePublished[i] = false;
            }
            this.mPlaybackService.context = context;

        }
        initParams();
    }

    /**
     * Runs last in every constructor, so daemonEnabled is false and both daemon timestamps are 0
     * until startDaemonService or stopDaemonService sets them again.
     */
    private void initParams() {
        PlaybackState.getInstance().daemonEnabled = false;
        PlaybackState.getInstance().daemonStopTime = 0L;
        PlaybackState.getInstance().daemonStartTime = 0L;
        // Sets the resource language once, from the context's locale at construction time.
        ResourceUtil.setChinese(UIUtils.isChinese(this.mContext));
    }

    // On the listed models a 1280*1080 resolution is replaced by 1280*720
    private String xinPianGuoLv(String resolution) {
        LeLog.i("AllCast", "Build.MODEL = " + Build.MODEL);
        // The first model is matched by substring and the other three exactly; any other
        // resolution, including null, is returned unchanged.
        if ((Build.MODEL.contains("amlogic")) || (Build.MODEL.equals("n200")) || (Build.MODEL.equals("i71S")) || (Build.MODEL.equals("Q+")))
            if ((resolution != null) && (resolution.equals("1280*1080")))
                resolution = "1280*720";
        return resolution;
    }

    public boolean GetAirPlayVideoEnable() {
        return this.mPlaybackService.airPlayVideoEnable;
    }

    public void SetAirPlayVideoEnable(boolean enable) {
        this.mPlaybackService.airPlayVideoEnable = enable;
    }

    public void SetDlnaCallBack(DlnaCallBack callback) {
        this.mPlaybackService.dlnaCallBack = callback;
    }

    public void SetRestartUI(boolean openAd) {
        this.mPlaybackService.restartUi = openAd;
    }

    /**
     * Persists the name as a custom choice: preference index 5 plus the custom string. It then
     * notifies running services, and returns false only for a null context or name.
     */
    public boolean changeDeviceName(String name) {
        boolean ret = false;
        if ((this.mContext != null) && (name != null)) {
            this.mPlaybackService.deviceName = name;
            SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
            defshareprefer.putInt("happyplay_name_preference_index", 5);
            defshareprefer.putString("happyplay_name_custom", name);
            defshareprefer.commit();

            // The action is the application package name joined directly to the constant with no
            // separator, so receivers must register with the same concatenation.
            Intent modifyIntent = new Intent(this.mContext.getApplicationContext().getPackageName() + "com.hpplaysdk.devicename.CHANGED");
            this.mContext.sendBroadcast(modifyIntent);
            ret = true;
        }
        return ret;
    }

    /**
     * The boolean picks the stored preference index, true giving 5 and false giving 0; the custom
     * string is saved and broadcast in both cases.
     */
    public boolean changeDeviceName(String custom, boolean index) {
        boolean ret = false;
        if ((this.mContext != null) && (custom != null)) {
            this.mPlaybackService.deviceName = custom;
            SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
            if (index) {
                defshareprefer.putInt("happyplay_name_preference_index", 5);
            } else {
                defshareprefer.putInt("happyplay_name_preference_index", 0);
            }
            defshareprefer.putString("happyplay_name_custom", custom);
            defshareprefer.commit();

            Intent modifyIntent = new Intent(this.mContext.getApplicationContext().getPackageName() + "com.hpplaysdk.devicename.CHANGED");
            this.mContext.sendBroadcast(modifyIntent);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns an empty string both when there is no context and when no password has been stored.
     */
    public String getAirPlayPassword() {
        String pw = "";
        if (this.mContext != null)
            pw = PreferenceManager.getDefaultSharedPreferences(this.mContext).getString("happyplay_airplay_password", "");
        return pw;
    }

    /**
     * -1 means no context, -2 means AirPlay is not running, and any other value is the port held
     * on the singleton.
     */
    public int getAirPlayPort() {
        int port = -1;
        if (this.mContext != null)
            if (!this.mPlaybackService.airPlayRunning) {
                port = -2;
            } else {
                port = this.mPlaybackService.airPlayPort;
            }
        return port;
    }

    /**
     * Returns 0 without a context, which callers cannot tell apart from a stored id of 0.
     */
    public int getAuthorizationId() {
        int result = 0;
        if (this.mContext == null)
            return result;
        result = this.mPlaybackService.authorizationId;
        return result;
    }

    /**
     * Computed lazily and cached on the singleton: MD5 of the MAC address followed by the package
     * name. isEmpty covers both null and "". Without a context an unset value is returned as is.
     */
    public String getCName() {
        if ((TextUtils.isEmpty(PlaybackState.getInstance().cName)) && (this.mContext != null))
            PlaybackState.getInstance().cName = Util.MD5(Util.getMac() + this.mContext.getApplicationContext().getPackageName());
        return PlaybackState.getInstance().cName;
    }

    public boolean getDisplayFrameRateSwitch() {
        boolean ret = false;
        if (this.mContext != null)
            ret = PreferenceManager.getDefaultSharedPreferences(this.mContext).getBoolean("happyplay_is_show_fps", false);
        return ret;
    }

    public String getDlnaurl() {
        String dlnaurl = null;
        if (this.mContext != null)
            dlnaurl = this.mPlaybackService.dlnaUrl;
        return dlnaurl;
    }

    /**
     * The argument is passed straight to Util.getproperty as the key; null is returned when there
     * is no context.
     */
    public String getLowDeviceName(String name) {
        String devicename = null;
        if (this.mContext != null) {
            devicename = Util.getproperty(name);
        }
        return devicename;
    }

    /**
     * -1 signals no context; otherwise the value comes from MirrorModelStore, which setMirrorModel
     * only ever sets to 0 or 1.
     */
    public int getMirrorModel() {
        int ret = -1;
        if (this.mContext != null)
            ret = MirrorModelStore.getInstance(this.mContext).getModel();
        return ret;
    }

    /**
     * Same return convention as getAirPlayPort: -1 without a context, -2 when RAOP is not running,
     * else the port.
     */
    public int getRaopPort() {
        int port = -1;
        if (this.mContext != null)
            if (!this.mPlaybackService.raopRunning) {
                port = -2;
            } else {
                port = this.mPlaybackService.raopPort;
            }
        return port;
    }

    public boolean getScreenCodeAuthorizedMode() {
        boolean ret = false;
        if (this.mContext != null)
            ret = PreferenceManager.getDefaultSharedPreferences(this.mContext).getBoolean("happyplay_use_screenpassword", false);
        return ret;
    }

    /**
     * The two literals compared here never match, so callers always receive the second string.
     */
    public String getVersion() {
        if ("alpha".equals("")) {
            return "CAST-SDK-5.4.0.6r";
        }
        return "CAST-SDK-alpha-5.4.0.6r";
    }

    public String getVideoPlayStartTime() {
        return this.mPlaybackService.videoPlayStartTime;
    }

    public String getVideoPlayUrl() {
        return this.mPlaybackService.videoPlayUrl;
    }

    public int getmplayactiontype() {
        return this.mPlaybackService.mplayActionType;
    }

    public int getmplaypostionflag() {
        return this.mPlaybackService.mplayPostionFlag;
    }

    public boolean isAirPlayRuning() {
        boolean ret = false;
        if (this.mContext != null)
            ret = this.mPlaybackService.airPlayRunning;
        return ret;
    }

    public boolean isDMRRuning() {
        boolean ret = false;
        if (this.mContext != null)
            ret = this.mPlaybackService.dmrRunning;
        return ret;
    }

    /**
     * First looks for a hardware OMX codec in the system codec list file. Only when none is found
     * does it fall back to querying MediaCodecList through isMirrorSupported1.
     */
    public boolean isMirrorSupported() {
        boolean ret = false;
        FileInputStream in = null;
        File file = new File("/system/etc/media_codecs.xml");
        try {
            in = new FileInputStream(file);
        } catch (Exception e1) {
            LeLog.w("AllCast", e1);
        }
        // If the file could not be opened, parsing is skipped and the result rests entirely on the
        // MediaCodecList check.
        if (in != null)
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                // The first attribute of each MediaCodec element is taken as its name, and any
                // entry counts here, encoder or decoder, of any type.
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    String nodeName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("MediaCodec".equals(nodeName)) {
                                String attributeName = parser.getAttributeValue(0);
                                // A match does not stop the loop; parsing continues to the end of
                                // the document, and the result stays true.
                                if ((attributeName.startsWith("OMX.")) && (!attributeName.startsWith("OMX.google.")))
                                    ret = true;
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any parse error, including an element with no attributes, is logged and leaves
                // ret as whatever earlier elements set.
                LeLog.w("AllCast", e);
            } finally {
                try {
                    in.close();
                } catch (Exception e2) {
                    LeLog.w("AllCast", e2);
                }
            }
        // The fallback is stricter: it needs a non-software decoder that lists video/avc, not just
        // any OMX entry.
        if (!ret)
            ret = isMirrorSupported1();
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isMirrorSupported1() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo codecInfo[] = mediaCodecList.getCodecInfos();
            int typeNums = 0;
            boolean hasAvcDecoder = false;
            // typeNums is the codec index here, not a type count; the loop stops at the first
            // qualifying decoder.
            for (int l = codecInfo.length; typeNums < l; ++typeNums) {
                MediaCodecInfo info = codecInfo[typeNums];
                if (info.isEncoder() || info.getName().startsWith("OMX.google.")) {
                    continue;
                }
                String[] typeNames = info.getSupportedTypes();
                for (int j = 0; j < typeNames.length; ++j) {
                    if (typeNames[j].equals("video/avc")) {
                        hasAvcDecoder = true;
                        break;
                    }
                }
                if (hasAvcDecoder) break;
            }
            if (hasAvcDecoder) {
                ret = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                int numCodec = MediaCodecList.getCodecCount();
                boolean hasAvcDecoder = false;
                for (int i = 0; i < numCodec; ++i) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    if (info.isEncoder())
                        continue;
                    if (info.getName().startsWith("OMX.google."))
                        continue;
                    String[] typeNames = info.getSupportedTypes();
                    for (int j = 0; j < typeNames.length; ++j) {
                        if (typeNames[j].equals("video/avc")) {
                            hasAvcDecoder = true;
                            break;
                        }
                    }
                    if (hasAvcDecoder) break;
                }
                if (hasAvcDecoder) {
                    ret = true;
                }
            } catch (NoClassDefFoundError e) {
                LeLog.w("AllCast", e);
            }
        }
        return ret;
    }

    public boolean isRaopRuning() {
        boolean ret = false;
        if (this.mContext != null)
            ret = this.mPlaybackService.raopRunning;
        return ret;
    }

    /**
     * Returns -2 without a context, -1 for an index outside 0 to 8, and 0 once the service is
     * stored and the republish broadcast is sent.
     */
    public int publishService(int index, String name, String protocol, String domain, short port, short qos, byte[] data) {
        int ret = 0;
        if (this.mContext == null)
            return -2;
        if ((index >= 0) && (index <= 8)) {
            PublishedService service = new PublishedService();
            service.index = index;
            service.name = name;
            service.protocol = protocol;
            service.domain = domain;
            service.port = port;
            service.qos = qos;
            service.data = data;
            // The service is stored and flagged before the broadcast, so a receiver reading slot
            // index on arrival finds it filled.
            this.mPlaybackService.services[index] = service;
            this.mPlaybackService.servicePublished[index] = true;

            Intent allcastIntent = new Intent("com.hpplaysdk.jmdns.REPUBLSH");
            Bundle bd = new Bundle();
            // The broadcast index is one-based: slot 0 is sent as 1 and slot 8 as 9.
            bd.putInt("INDEX", index + 1);
            allcastIntent.putExtras(bd);
            this.mContext.sendBroadcast(allcastIntent);
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Accepts the same 0 to 8 range and one-based INDEX as publishService but only broadcasts; the
     * services array and publish flags are left untouched here.
     */
    public void removeService(int index) {
        if (this.mContext != null)
            if ((index >= 0) && (index <= 8)) {
                // This action string is used exactly as written, without the package prefix, so
                // any receiver must match it character for character.
                Intent allcastIntent = new Intent("com.hpplaysdk.jmdns.REOVE");
                Bundle bd = new Bundle();
                bd.putInt("INDEX", index + 1);
                allcastIntent.putExtras(bd);
                this.mContext.sendBroadcast(allcastIntent);
            }
    }

    public boolean setAirPlayPassword(String password) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putString("happyplay_airplay_password", password);
        defshareprefer.commit();
        ret = true;
        return ret;
    }

    /**
     * The flag is persisted either way, but only disabling acts at once, by unregistering
     * mainServer from ServiceWatcher; enabling starts nothing here.
     */
    public boolean setAirPlaySwitch(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_is_enable_airplay", enable);
        defshareprefer.commit();
        if (!enable)
            ServiceWatcher.getInstance(this.mContext).unRegistService(mainServer.class);
        ret = true;
        return ret;
    }

    /**
     * length is narrowed to short, so values above 32767 wrap; for example 40000 becomes -25536.
     */
    public boolean setAirPlayTXTRecord(byte[] data, int length) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        this.mPlaybackService.airPlayTxtRecord = data;
        this.mPlaybackService.airPlayTxtRecordLength = (short) length;
        ret = true;
        return ret;
    }

    public void setAllCastDebug(boolean debug) {
        if (this.mContext != null)
            return;
    }

    /**
     * Prefix match is case-sensitive: "AllCastPro" gives true, "allcast" or null gives false.
     * Without a context the flag is left unchanged.
     */
    public void setAllCastType(String AllCastType) {
        if (this.mContext != null) {
            if (AllCastType != null) {
                if (AllCastType.startsWith("AllCast")) {
                    this.mPlaybackService.allCastType = true;
                } else {
                    this.mPlaybackService.allCastType = false;
                }
            } else {
                this.mPlaybackService.allCastType = false;
            }
        }
    }

    /**
     * Disabling unregisters dlnaRender from ServiceWatcher; enabling only stores the preference.
     */
    public boolean setDMRSwitch(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_is_enable_dlna", enable);
        defshareprefer.commit();

        if (!enable)
            ServiceWatcher.getInstance(this.mContext).unRegistService(dlnaRender.class);
        ret = true;
        return ret;
    }

    /**
     * Same storage as changeDeviceName, but no broadcast is sent, so already running services are
     * not told of the new name.
     */
    public boolean setDeviceName(String custom) {
        boolean ret = false;
        if ((this.mContext != null) && (custom != null)) {
            this.mPlaybackService.deviceName = custom;
            SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
            defshareprefer.putInt("happyplay_name_preference_index", 5);
            defshareprefer.putString("happyplay_name_custom", custom);
            defshareprefer.commit();

            ret = true;
        }
        return ret;
    }

    /**
     * The boolean selects preference index 5 for true or 0 for false; as with the one-argument
     * form, nothing is broadcast.
     */
    public boolean setDeviceName(String custom, boolean index) {
        boolean ret = false;
        if ((this.mContext != null) && (custom != null)) {
            this.mPlaybackService.deviceName = custom;
            SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
            if (index) {
                defshareprefer.putInt("happyplay_name_preference_index", 5);
            } else {
                defshareprefer.putInt("happyplay_name_preference_index", 0);
            }
            defshareprefer.putString("happyplay_name_custom", custom);
            defshareprefer.commit();

            ret = true;
        }
        return ret;
    }

    /**
     * Persisted for later reads by getDisplayFrameRateSwitch and copied to the singleton for code
     * that reads it there.
     */
    public boolean setDisplayFrameRateSwitch(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_is_show_fps", enable);
        defshareprefer.commit();
        this.mPlaybackService.frameRateSwitch = enable;

        ret = true;
        return ret;
    }

    /**
     * Like several plain setters here, this works even without a context because it only touches
     * the singleton.
     */
    public void setGeneralCallBack(iGeneralCallBack cb) {
        this.mPlaybackService.generalCallBack = cb;
    }

    public void setInstallChanal(String channel) {
        this.mPlaybackService.installChannel = channel;
    }

    /**
     * Disabling unregisters LeLinkService from ServiceWatcher; enabling only stores the
     * preference.
     */
    public boolean setLeLinkSwitch(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_is_enable_lelink", enable);
        defshareprefer.commit();
        if (!enable)
            ServiceWatcher.getInstance(this.mContext).unRegistService(LeLinkService.class);
        ret = true;
        return ret;
    }

    /**
     * Accepts 2 through 119 only; 1 or 120 return false and keep the previous maximum.
     */
    public boolean setMaxFps(int fps) {
        boolean ret = false;
        if ((this.mContext != null) && (fps > 1) && (fps < 120)) {
            this.mPlaybackService.maxFps = fps;
            ret = true;
        }
        return ret;
    }

    /**
     * The one-based index becomes a zero-based stored value, and anything outside 0 to 2 becomes
     * 0. Returns true whenever a context exists, even if the input was clamped.
     */
    public boolean setMirrorDisplayMode(int index) {
        int result = 0;
        if (this.mContext != null) {
            SharedPreferences defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext);
            // Example: index 2 stores 1, index 4 gives 3 and stores 0, index 0 gives -1 and stores
            // 0.
            result = index - 1;
            if (result < 0)
                result = 0;
            if (result > 2)
                result = 0;

            SharedPreferences.Editor edit = defshareprefer.edit();
            edit.putInt("mirror_display_mode_index", result);
            edit.commit();
            // Live mirroring is only told to reapply the mode when the singleton says a mirror
            // display is active; otherwise the stored value takes effect later.
            if (this.mPlaybackService.mirrorDisplayActive) {
                Intent intent = new Intent("com.hpplaysdk.happyplay.MIRROR_DISPLAYMODE_CHANGED");
                this.mContext.sendBroadcast(intent);
            }
            result = 1;
        }
        return result != 0;
    }

    /**
     * Values other than 0 and 1 are silently ignored, as is any call without a context.
     */
    public void setMirrorModel(int model) {
        if ((this.mContext != null) && (((model == 0) || (model == 1))))
            MirrorModelStore.getInstance(this.mContext).setModel(model);
    }

    /**
     * Expects "width*height", e.g. "1920*1080" stores 1920 and 1080. Wrong part counts such as
     * "1280*" or "1*2*3" return false.
     */
    public boolean setMirrorResolution(String resolution) {
        boolean ret = false;
        if (this.mContext != null) {
            // The asterisk is escaped because split takes a regular expression; trailing empty
            // parts are dropped, so "1280*" yields one part.
            String[] dimensions = resolution.split("\\*");
            if (dimensions.length == 2) {
                // Non-numeric parts make Integer.valueOf throw NumberFormatException, which is not
                // caught here and reaches the caller.
                int width = Integer.valueOf(dimensions[0]).intValue();
                int height = Integer.valueOf(dimensions[1]).intValue();
                SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
                defshareprefer.putInt("mirror_resolution_width", width);
                defshareprefer.putInt("mirror_resolution_height", height);
                defshareprefer.commit();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Persisted and also mirrored on the singleton, so both later reads from preferences and code
     * using the singleton see the new value.
     */
    public boolean setNoTCPDelay(boolean noTCPDelay) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_notcpdelay", noTCPDelay);
        defshareprefer.commit();
        this.mPlaybackService.noTcpDelay = noTCPDelay;
        ret = true;
        return ret;
    }

    /**
     * Only held on the singleton, so the setting is not persisted and reverts to its initial value
     * when the process restarts.
     */
    public boolean setOnlyHisiSemi(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        this.mPlaybackService.onlyHisiSemi = enable;
        ret = true;
        return ret;
    }

    public void setOnlyoneUser(boolean enable) {
        this.mPlaybackService.onlyOneUser = enable;
    }

    /**
     * Uses an int status instead of a boolean: -1 without a context, 0 once the flag is set.
     */
    public int setPcmDump(boolean enable) {
        int result = -1;
        if (this.mContext == null)
            return result;
        this.mPlaybackService.pcmDump = enable;
        result = 0;
        return result;
    }

    public boolean setPhotoDisplayMode(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        this.mPlaybackService.photoDisplayMode = enable;
        ret = true;
        return ret;
    }

    public boolean setPublishServiceSwith(boolean publishFlag) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        this.mPlaybackService.publishServiceSwitch = publishFlag;
        ret = true;
        return ret;
    }

    /**
     * Same -1 or 0 convention as setPcmDump.
     */
    public int setPublishType(boolean publishFlag) {
        int result = -1;
        if (this.mContext == null)
            return result;
        this.mPlaybackService.publishType = publishFlag;
        result = 0;
        return result;
    }

    /**
     * Without a context the call does nothing and gives no sign of it; the same holds for the
     * timeout, logo, show-time and surface setters below.
     */
    public void setQrService(boolean fQR) {
        if (this.mContext != null)
            this.mPlaybackService.qrService = fQR;
    }

    /**
     * The singleton applies the quality before it is persisted, so the running session changes
     * even if the commit fails.
     */
    public void setQuality(int quality) {
        if (this.mContext != null) {
            LeLog.d("AllCast", "setQuality " + quality);
            this.mPlaybackService.applyQuality(quality);
            SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
            defshareprefer.putInt("mirrorhq", quality);
            defshareprefer.commit();
            defshareprefer.clear();
        }
    }

    /**
     * Same rules as setAirPlayTXTRecord, including the narrowing of length to short.
     */
    public boolean setRAOPTXTRecord(byte[] data, int length) {
        if (this.mContext == null)
            return false;
        this.mPlaybackService.raopTxtRecord = data;
        this.mPlaybackService.raopTxtRecordLength = (short) length;
        return true;
    }

    public void setRandNum(boolean randDight) {
        this.mPlaybackService.randNum = randDight;
    }

    /**
     * Read back by getScreenCodeAuthorizedMode from the same preference key.
     */
    public boolean setScreenCodeAuthorizedMode(boolean enable) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_use_screenpassword", enable);
        defshareprefer.commit();
        ret = true;
        return ret;
    }

    public void setScreenCodeTimeout(int timeout) {
        if (this.mContext != null)
            this.mPlaybackService.screenCodeTimeout = timeout;
    }

    public void setShowLogo(boolean showLogo) {
        if (this.mContext != null)
            this.mPlaybackService.showLogo = showLogo;
    }

    public void setShowTime(int timeout) {
        if (this.mContext != null)
            this.mPlaybackService.showTime = timeout;
    }

    public boolean setSlideShowFeatures(String slideShowFeatures) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        this.mPlaybackService.slideShowFeatures = slideShowFeatures;
        ret = true;
        return ret;
    }

    public void setSurfaceType(String surfaceType) {
        if (this.mContext != null)
            this.mPlaybackService.surfaceType = surfaceType;
    }

    public boolean setSyncToDevice(boolean sync) {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        SharedPreferences.Editor defshareprefer = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        defshareprefer.putBoolean("happyplay_enable_sync_to_device", sync);
        defshareprefer.commit();
        ret = true;
        return ret;
    }

    /**
     * Accepts XML first, then JSON; either success stores the text on the singleton and broadcasts
     * it. When the length limit is on, text over 4086 characters is rejected without parsing.
     */
    public boolean setTransportData(String data) {
        boolean ret =false;
        // Thanks to short-circuit evaluation, the length is only checked when the singleton's
        // limit flag is set.
        if ((this.mContext != null) && ((!this.mPlaybackService.transportDataLimited) || (data.length() <= 4086))) {
            try {
                Util.parseXMLWithPull(data);
                ret = true;
            } catch (Exception e) {
                LeLog.w("AllCast", e);
                LeLog.i("AllCast", "xml error!");
            }
            // XML parsing won, so the JSON attempt is skipped.
            if (ret) {
                this.mPlaybackService.transportData = data;
                Intent transportData = new Intent(this.mContext.getApplicationContext().getPackageName() + "com.hpplaysdk.TransportDataToPhone");
                this.mContext.sendBroadcast(transportData);
                LeLog.i("AllCast", "TransportData xml");
            } else {
                try {
                    // Only used to validate; the parsed object is discarded and the original
                    // string is what gets stored.
                    new JSONObject(data);
                    ret = true;
                } catch (JSONException e) {
                    LeLog.i("AllCast", "json error!");
                    LeLog.w("AllCast", e);
                }
                if (ret) {
                    this.mPlaybackService.transportData = data;
                    Intent transportData = new Intent(this.mContext.getApplicationContext().getPackageName() + "com.hpplaysdk.TransportDataToPhone");
                    this.mContext.sendBroadcast(transportData);
                    LeLog.i("AllCast", "TransportData json");
                }
            }
        }
        return ret;
    }

    /**
     * Both literal comparisons are false, so adEnabled always takes the caller's value.
     */
    public void setmIsOpenAD(boolean openAd) {
        if (("alpha".equals("beta")) || ("alpha".equals("gamma")))
            this.mPlaybackService.adEnabled = false;
        else
            this.mPlaybackService.adEnabled = openAd;
    }

    /**
     * True only means the broadcast was sent; whether AirPlay actually started is seen later
     * through isAirPlayRuning or getAirPlayPort.
     */
    public boolean startAirPlayService() {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        Intent allcastIntent = new Intent(this.mContext.getPackageName() + "com.hpplaysdk.jmdns.START");
        this.mContext.sendBroadcast(allcastIntent);
        ret = true;
        return ret;
    }

    /**
     * Unlike the AirPlay start action, this one carries no package prefix.
     */
    public boolean startDMRService() {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        Intent intent = new Intent("com.hpplaysdk.happyplay.DLNA_RENDER_START");
        this.mContext.sendBroadcast(intent);
        ret = true;
        return ret;
    }

    /**
     * Starts daemonService when none is running, or always on the install channel named in the
     * manifest metadata. Otherwise it marks the running daemon enabled, stamps the start time and
     * tells it by broadcast.
     */
    public void startDaemonService() {

        if (this.mContext != null) {
            // The channel check means the service start is requested even when the singleton
            // already reports a running daemon.
            if ((!PlaybackState.getInstance().daemonRunning) || ("xiaomi".equals(UIUtils.getMetaDataValue(this.mContext, "InstallChannel")))) {
                Intent intent = new Intent();
                intent.setClass(this.mContext, daemonService.class);
                this.mContext.startService(intent);
            } else {
                PlaybackState.getInstance().daemonEnabled = true;
                PlaybackState.getInstance().daemonStartTime = System.currentTimeMillis();
                LeLog.i("AllCast", "com.hpplaysdk.happyplay.daemon_start");
                Intent intent = new Intent(this.mContext.getPackageName() + "com.hpplaysdk.happyplay.daemon_start");
                this.mContext.sendBroadcast(intent);
            }
        }
    }

    public boolean stopAirPlayService() {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        Intent allcastIntent = new Intent(this.mContext.getPackageName() + "com.hpplaysdk.jmdns.STOP");
        this.mContext.sendBroadcast(allcastIntent);
        ret = true;
        return ret;
    }

    public boolean stopDMRService() {
        boolean ret = false;
        if (this.mContext == null)
            return ret;
        Intent intent = new Intent("com.hpplaysdk.happyplay.DLNA_RENDER_STOP");
        this.mContext.sendBroadcast(intent);
        ret = true;
        return ret;
    }

    /**
     * Mirrors startDaemonService: stops daemonService when none is reported running, otherwise
     * records the stop and tells the running daemon by broadcast.
     */
    public void stopDaemonService() {

        if (this.mContext != null) {
            // ServiceWatcher is stopped first in both branches, so watched services are no longer
            // restarted while the daemon shuts down.
            ServiceWatcher.getInstance(this.mContext).stopWork();
            if (!PlaybackState.getInstance().daemonRunning) {
                Intent intent = new Intent();
                intent.setClass(this.mContext, daemonService.class);
                this.mContext.stopService(intent);
            } else {
                PlaybackState.getInstance().daemonEnabled = false;
                PlaybackState.getInstance().daemonStopTime = System.currentTimeMillis();
                LeLog.i("AllCast", "com.hpplaysdk.happyplay.daemon_stop");
                Intent intent = new Intent(this.mContext.getPackageName() + "com.hpplaysdk.happyplay.daemon_stop");
                this.mContext.sendBroadcast(intent);
            }
        }
    }
}
