/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.model;

/** Holds Cling's TransportState; toJupnp gives jupnp's TransportInfo for the wire. */
public class TransportInfo {
    private final TransportState currentTransportState;

    public TransportInfo() {
        this(TransportState.NO_MEDIA_PRESENT);
    }

    public TransportInfo(TransportState currentTransportState) {
        this.currentTransportState = currentTransportState;
    }

    public TransportState getCurrentTransportState() {
        return currentTransportState;
    }

    public org.jupnp.support.model.TransportInfo toJupnp() {
        return new org.jupnp.support.model.TransportInfo(currentTransportState.toJupnp());
    }
}
