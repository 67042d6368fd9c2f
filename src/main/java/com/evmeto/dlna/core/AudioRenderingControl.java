/*
 * Answers UPnP RenderingControl for the same instance-keyed DYMediaPlayer map as the transport,
 * with Master as its only channel. Each call resolves the player by id first and fails with
 * INVALID_INSTANCE_ID for an unknown one. Volume is read from and written to the player, while
 * mute is also remembered here to answer getMute.
 */
package com.evmeto.dlna.core;

import java.util.Map;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.lastchange.LastChange;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.model.Channel;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.RenderingControlErrorCode;
import org.jupnp.support.renderingcontrol.RenderingControlException;

/**
 * The renderer's RenderingControl on the Master channel: volume and mute go to the DYMediaPlayer
 * of the instance id; the volume read back is the device's music volume, 0 to 100.
 */
public class AudioRenderingControl extends AbstractAudioRenderingControl {

    /**
     * Kept as given, so ids added to or removed from it change what this service serves.
     */
    private final Map<UnsignedIntegerFourBytes, DYMediaPlayer> mediaPlayers;
    /**
     * One flag for the whole service, not per instance: a setMute on any instance changes what
     * getMute returns for all of them.
     */
    private boolean mute;

    public AudioRenderingControl(LastChange lastChange, Map<UnsignedIntegerFourBytes, DYMediaPlayer> mediaPlayers) {
        super(lastChange);
        this.mediaPlayers = mediaPlayers;
    }

    protected DYMediaPlayer getInstance(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId) throws RenderingControlException {
        // Rewraps the jupnp id as the cling key type, since a lookup with the jupnp object would
        // miss.
        DYMediaPlayer player = mediaPlayers.get(new UnsignedIntegerFourBytes(instanceId.getValue()));
        if (player == null) {
            throw new RenderingControlException(RenderingControlErrorCode.INVALID_INSTANCE_ID);
        }
        return player;
    }

    @Override
    public org.jupnp.model.types.UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
        return UnsignedIntegerFourBytes.toJupnp(mediaPlayers.keySet());
    }

    @Override
    protected Channel[] getCurrentChannels() {
        // Every channel name the actions get is ignored, because Master is the only one offered.
        return new Channel[]{Channel.Master};
    }

    /**
     * The mute last asked for; the player only hears of it.
     */
    @Override
    public boolean getMute(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
        getInstance(instanceId);
        // The id lookup only validates; the answer comes from the flag, not from the player.
        return mute;
    }

    @Override
    public void setMute(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String channelName, boolean desiredMute) throws RenderingControlException {
        getInstance(instanceId).setMute(desiredMute);
        // Stored only after the player accepted the change, so a throwing player leaves the old
        // value.
        mute = desiredMute;
    }

    @Override
    public UnsignedIntegerTwoBytes getVolume(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String channelName) throws RenderingControlException {
        // Scales the player's volume by 100 and rounds, so 0.37 reads as 37.
        return new UnsignedIntegerTwoBytes(Math.round(getInstance(instanceId).getVolume() * 100));
    }

    @Override
    public void setVolume(org.jupnp.model.types.UnsignedIntegerFourBytes instanceId, String channelName, UnsignedIntegerTwoBytes desiredVolume) throws RenderingControlException {
        // The requested UPnP value is passed to the player unchanged.
        getInstance(instanceId).setVolume(desiredVolume.getValue());
    }
}
