/*
 * Builds a concurrent map that starts filled with one DYMediaPlayer per instance id. All the
 * players share the context and the two LastChange objects, so their events end up in the same
 * LastChange, told apart by instance id.
 */
package com.evmeto.dlna.core;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.lastchange.LastChange;

/**
 * 文件描述：维护一个DYMediaPlayer 对象池
 */

public class DYMediaPlayers extends ConcurrentHashMap<UnsignedIntegerFourBytes, DYMediaPlayer> {
    protected final LastChange avTransportLastChange;
    protected final LastChange renderingControlLastChange;
    private Context mContext;

    public DYMediaPlayers(int initialCapacity, Context context, LastChange avTransportLastChange, LastChange renderingControlLastChange) {
        super(initialCapacity);
        mContext = context;
        this.avTransportLastChange = avTransportLastChange;
        this.renderingControlLastChange = renderingControlLastChange;

        // Ids run from 0 to initialCapacity minus 1; for example, an initialCapacity of 1 creates
        // a single player with id 0.
        for (int i = 0; i < initialCapacity; i++) {
            DYMediaPlayer player = new DYMediaPlayer(new UnsignedIntegerFourBytes(i), mContext, avTransportLastChange, renderingControlLastChange);
            put(player.getInstanceId(), player);
        }
    }
}
