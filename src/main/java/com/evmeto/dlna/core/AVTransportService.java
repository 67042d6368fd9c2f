/*
 * Answers the UPnP AVTransport actions for DYMediaPlayer instances keyed by instance id. Each
 * action first resolves its player through getInstance, which rejects an unknown id with
 * INVALID_INSTANCE_ID before anything else runs. Play, pause and stop tell the player first and
 * then record the matching transport state on it. The reads (media, transport, position info and
 * allowed actions) come from the player. Next, previous, record, the next URI and the play and
 * record modes are refused with OPTIONAL_ACTION.
 */
package com.evmeto.dlna.core;

import java.util.Map;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.model.TransportAction;
import org.fourthline.cling.support.model.TransportState;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.SeekMode;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.item.Item;

/**
 * The renderer's AVTransport: each action goes to the DYMediaPlayer of its instance id, and the
 * transport state then follows what the player was told.
 */
public class AVTransportService extends AbstractAVTransportService {

    /**
     * Kept as given, not copied, so changes to this map change which instance ids the service
     * answers for.
     */
    private final Map<UnsignedIntegerFourBytes, DYMediaPlayer> mediaPlayers;

    public AVTransportService(LastChange lastChange, Map<UnsignedIntegerFourBytes, DYMediaPlayer> mediaPlayers) {
        super(lastChange);
        this.mediaPlayers = mediaPlayers;
    }

    protected DYMediaPlayer getInstance(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        // The map is keyed by the cling UnsignedIntegerFourBytes, so the jupnp id is rewrapped by
        // value before lookup; looking up the jupnp object itself would find nothing.
        DYMediaPlayer player = mediaPlayers.get(new UnsignedIntegerFourBytes(instanceId.getValue()));
        if (player == null) {
            throw new AVTransportException(AVTransportErrorCode.INVALID_INSTANCE_ID);
        }
        return player;
    }

    @Override
    public org.jupnp.model.types.UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        // Converts the map's cling keys into the jupnp type the base class expects.
        return UnsignedIntegerFourBytes.toJupnp(mediaPlayers.keySet());
    }

    /**
     * The title and mime type of the cast come from its DIDL-Lite metadata where it has them.
     */
    @Override
    public void setAVTransportURI(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String currentURI,
                                  String currentURIMetaData) throws AVTransportException {
        DYMediaPlayer player = getInstance(instanceId);
        String title = null;
        String mime = null;
        try {
            // Only the first DIDL-Lite item is read; null or malformed metadata, or a list with no
            // items, throws here and lands in the catch below.
            Item item = new DIDLParser().parse(currentURIMetaData).getItems().get(0);
            title = item.getTitle();
            mime = item.getFirstResource().getProtocolInfo().getContentFormat();
        } catch (Exception e) {
            // No DIDL-Lite item: the URL alone is cast.
        }
        // Runs whether or not parsing worked, with title and mime left null when it failed, and
        // always passes the raw metadata string so the player can read more from it.
        player.setURI(currentURI, mime, title, currentURIMetaData);
    }

    @Override
    public void setNextAVTransportURI(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String nextURI,
                                      String nextURIMetaData) throws AVTransportException {
        // Queued next tracks are not supported.
        throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    @Override
    public MediaInfo getMediaInfo(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        return getInstance(instanceId).getCurrentMediaInfo();
    }

    @Override
    public TransportInfo getTransportInfo(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        return getInstance(instanceId).getCurrentTransportInfo().toJupnp();
    }

    @Override
    public PositionInfo getPositionInfo(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        return getInstance(instanceId).getCurrentPositionInfo();
    }

    @Override
    public DeviceCapabilities getDeviceCapabilities(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        // Called only to validate the id; an unknown id still fails with INVALID_INSTANCE_ID.
        getInstance(instanceId);
        return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
    }

    @Override
    public TransportSettings getTransportSettings(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        getInstance(instanceId);
        // The same id check applies; the play mode is fixed, which matches setPlayMode refusing
        // every change.
        return new TransportSettings(PlayMode.NORMAL);
    }

    @Override
    public void stop(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        DYMediaPlayer player = getInstance(instanceId);
        player.stop();
        // Set only after player.stop() returns; if stop throws, the reported state stays as it
        // was.
        player.transportStateChanged(TransportState.STOPPED);
    }

    @Override
    public void play(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
        DYMediaPlayer player = getInstance(instanceId);
        player.play();
        // Reports PLAYING whatever speed was asked for, since speed is never read.
        player.transportStateChanged(TransportState.PLAYING);
    }

    @Override
    public void pause(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        DYMediaPlayer player = getInstance(instanceId);
        player.pause();
        // PAUSED_PLAYBACK is the AVTransport state for a paused stream.
        player.transportStateChanged(TransportState.PAUSED_PLAYBACK);
    }

    @Override
    public void record(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    /**
     * Only time targets (REL_TIME, ABS_TIME) can be sought; the player gets the target in seconds.
     */
    @Override
    public void seek(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String unit, String target) throws AVTransportException {
        DYMediaPlayer player = getInstance(instanceId);
        // Converts the unit string into a SeekMode; track and frame modes pass this step but are
        // refused just below.
        SeekMode mode = SeekMode.valueOrExceptionOf(unit);
        if (mode != SeekMode.REL_TIME && mode != SeekMode.ABS_TIME) {
            throw new AVTransportException(AVTransportErrorCode.SEEKMODE_NOT_SUPPORTED, unit);
        }
        // fromTimeString turns "H:MM:SS" into seconds, e.g. "0:01:30" becomes 90, and the long is
        // narrowed to int for the player.
        player.seek((int) ModelUtil.fromTimeString(target));
    }

    @Override
    public void next(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    @Override
    public void previous(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws AVTransportException {
        throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    @Override
    public void setPlayMode(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String newPlayMode) throws AVTransportException {
        throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    @Override
    public void setRecordQualityMode(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String newRecordQualityMode) throws AVTransportException {
        throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
    }

    @Override
    protected org.jupnp.support.model.TransportAction[] getCurrentTransportActions(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws Exception {
        // The player's actions use cling's enum and are mapped to jupnp's so the base class can
        // publish them.
        return TransportAction.toJupnp(getInstance(instanceId).getCurrentTransportActions());
    }
}
