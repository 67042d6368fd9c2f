/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.model;

/** jupnp's enum is final; names match it one for one. */
public enum TransportState {
    STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

    public org.jupnp.support.model.TransportState toJupnp() {
        return org.jupnp.support.model.TransportState.valueOf(name());
    }
}
