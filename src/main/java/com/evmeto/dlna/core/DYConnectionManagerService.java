package com.evmeto.dlna.core;

import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.model.ProtocolInfos;

/**
 * The renderer's ConnectionManager: a sink for the streams the players take (HTTP video: MP4,
 * FLV and HLS), with no sources.
 */
public class DYConnectionManagerService extends ConnectionManagerService {
    public DYConnectionManagerService() {
        super(new ProtocolInfos(), new ProtocolInfos(
                "http-get:*:video/mp4:*,http-get:*:video/x-flv:*,http-get:*:application/vnd.apple.mpegurl:*,http-get:*:application/x-mpegURL:*"));
    }
}
