/*
 * Holds the evented AVTransport state for one renderer instance and forwards control commands to
 * the application's play callback. setURI replaces the media and position info, publishes the new
 * URIs through the AVTransport LastChange, marks the transport PLAYING, and then hands the URL to
 * the callback. Some URLs also get a PlayFrame parsed from their metadata. transportStateChanged
 * swaps in a new TransportInfo and publishes both the state and the actions allowed in it. pause,
 * play, stop, setMute and setVolume only forward to the callback when one is registered and leave
 * the evented state untouched.
 */
package com.evmeto.dlna.core;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.dlna.DLNAApplication;
import com.evmeto.dlna.model.PlayFrame;
import com.evmeto.dlna.parser.PlayFrameParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.logging.Logger;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportAction;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

/**
 * 文件描述：DLNA通信后接收上视数据后，对应功能处理
 */


public class DYMediaPlayer {

    private static final Logger log = Logger.getLogger(DYMediaPlayer.class.getName());
    /**
     * Its string form is the identifier passed to every callback command, so the callback can tell
     * instances apart.
     */
    private final UnsignedIntegerFourBytes instanceId;
    // Evented state
    private volatile TransportInfo currentTransportInfo = new TransportInfo();
    private PositionInfo currentPositionInfo = new PositionInfo();
    private MediaInfo currentMediaInfo = new MediaInfo();
    /**
     * When built by DYMediaPlayers, every player shares the same LastChange objects, and
     * setEventedValue keys each entry by this player's instanceId.
     */
    private final LastChange avTransportLastChange;
    private final LastChange renderingControlLastChange;
    private Context mContext;

    public DYMediaPlayer(UnsignedIntegerFourBytes instanceId, Context context, LastChange avTransportLastChange, LastChange lastChange) {
        this.instanceId = instanceId;
        mContext = context;
        this.avTransportLastChange = avTransportLastChange;
        this.renderingControlLastChange = lastChange;
    }

    public LastChange getAvTransportLastChange() {
        return avTransportLastChange;
    }

    public synchronized MediaInfo getCurrentMediaInfo() {
        return currentMediaInfo;
    }

    public synchronized PositionInfo getCurrentPositionInfo() {
        return currentPositionInfo;
    }

    /**
     * STOPPED allows only Play, and PLAYING allows Stop, Pause and Seek. Any other state, such as
     * TRANSITIONING or NO_MEDIA_PRESENT, returns null, and transportStateChanged publishes that
     * null unchanged.
     */
    public synchronized TransportAction[] getCurrentTransportActions() {
        switch (currentTransportInfo.getCurrentTransportState()) {
            case STOPPED:
                return new TransportAction[]{TransportAction.Play};
            case PLAYING:
                return new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek};
            case PAUSED_PLAYBACK:
                return new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek, TransportAction.Play};
        }
        return null;
    }

    public synchronized TransportInfo getCurrentTransportInfo() {
        return currentTransportInfo;
    }

    public UnsignedIntegerFourBytes getInstanceId() {
        return instanceId;
    }

    //  RenderingControl
    public LastChange getRenderingControlLastChange() {
        return renderingControlLastChange;
    }

    /**
     * Reports the music stream level as a fraction of its maximum; for example, index 7 of a
     * maximum of 15 gives about 0.467.
     */
    public double getVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        double doubleVolume = volume;
        doubleVolume = doubleVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d("DLNA", "getVolume: " + doubleVolume);
        return doubleVolume;
    }

    //contorl DY
    public void pause() {
        // Without a registered callback the command is dropped, and only the log line records it.
        if (DLNAApplication.getInstance().getPlayCallback() != null) {
            DLNAApplication.getInstance().getPlayCallback().pause(instanceId.toString());
        }
        Log.d("DLNA", "pause");
    }

    public void play() {
        if (DLNAApplication.getInstance().getPlayCallback() != null) {
            DLNAApplication.getInstance().getPlayCallback().play(instanceId.toString());
        }
        Log.d("DLNA", "play");


    }

    public void seek(int position) {
        Log.d("DLNA", "seek: " + position);

    }

    public synchronized void setMute(boolean mute) {
        Log.d("DLNA", "setMute: " + mute);
        if (DLNAApplication.getInstance().getPlayCallback() != null) {
            DLNAApplication.getInstance().getPlayCallback().setMute(instanceId.toString(), mute);
        }
    }

    /**
     * The order is fixed: the state is replaced and published, the transport goes to PLAYING, and
     * only then is the callback told about the URL.
     */
    public synchronized void setURI(String URL, String type, String name, String metaData) {
        Log.d("DLNA", "URL: " + URL + "\ntype： " + type + "\nname: " + name + "\nmetaDta: " + metaData);


        // The position info is track 1 with empty track metadata and the new URL as the track URI.
        currentMediaInfo = new MediaInfo(URL, metaData);
        currentPositionInfo = new PositionInfo(1, "", URL);
        // URI.create throws on a malformed URL, and in that case the media and position info above
        // have already been replaced.
        getAvTransportLastChange().setEventedValue(
                getInstanceId(),
                new AVTransportVariable.AVTransportURI(URI.create(URL)),
                new AVTransportVariable.CurrentTrackURI(URI.create(URL))
        );


        // The state becomes PLAYING as soon as the URI is set, whether or not the callback ever
        // starts playback.
        transportStateChanged(TransportState.PLAYING);


        if (DLNAApplication.getInstance().getPlayCallback() != null) {
            // An empty string is accepted by URI.create, so an empty URL is still published and
            // marked PLAYING; this check only skips the callback.
            if (TextUtils.isEmpty(URL)) {
                return;
            }

            PlayFrame frame = null;
            // Only URLs that contain "exampletv" and not "qie" have their metadata parsed into a
            // PlayFrame. Every other URL is handed over with a null frame.
            if (!TextUtils.isEmpty(URL) && URL.contains("exampletv") && !URL.contains("qie")) {

                try {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(metaData.getBytes("UTF-8"));
                    frame = PlayFrameParser.newInstance().parse(byteArrayInputStream);
                    // If the encoding step throws, this call is skipped, and the callback never
                    // receives the URL.
                    DLNAApplication.getInstance().getPlayCallback().setVideoUrl( URL, name, type, frame);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {

                DLNAApplication.getInstance().getPlayCallback().setVideoUrl(URL, name, type, null);
            }
        }
    }

    /**
     * The value is forwarded unchanged, with no scaling or range check.
     */
    public synchronized void setVolume(long currentVolume) {
        Log.d("DLNA", "setVolume: " + currentVolume);
        if (DLNAApplication.getInstance().getPlayCallback() != null) {
            DLNAApplication.getInstance().getPlayCallback().setVolume(instanceId.toString(), currentVolume);
        }
    }

    public void stop() {
        if (DLNAApplication.getInstance().getPlayCallback() != null) {
            DLNAApplication.getInstance().getPlayCallback().stop(instanceId.toString());
        }
        Log.d("DLNA", "stop");
    }

    /**
     * Returns nothing; it replaces the TransportInfo and publishes the state change.
     */
    protected synchronized void transportStateChanged(TransportState newState) {

        TransportState currentState = currentTransportInfo.getCurrentTransportState();

        log.fine("Current state is: " + currentState + ", changing to new state: " + newState);
        currentTransportInfo = new TransportInfo(newState);

        // This must come after the replacement above, because getCurrentTransportActions reads
        // currentTransportInfo and would otherwise publish the actions of the old state.
        getAvTransportLastChange().setEventedValue(
                getInstanceId(),
                new AVTransportVariable.TransportState(newState),
                new AVTransportVariable.CurrentTransportActions(getCurrentTransportActions())
        );

    }
}
