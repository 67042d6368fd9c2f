/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.avtransport.lastchange;

import java.net.URI;

import org.fourthline.cling.support.model.TransportAction;

/** The evented AVTransport values, as jupnp's classes of the same names. */
public class AVTransportVariable {

    public static class AVTransportURI extends org.jupnp.support.avtransport.lastchange.AVTransportVariable.AVTransportURI {
        public AVTransportURI(URI uri) {
            super(uri);
        }
    }

    public static class CurrentTrackURI extends org.jupnp.support.avtransport.lastchange.AVTransportVariable.CurrentTrackURI {
        public CurrentTrackURI(URI uri) {
            super(uri);
        }
    }

    public static class TransportState extends org.jupnp.support.avtransport.lastchange.AVTransportVariable.TransportState {
        public TransportState(org.fourthline.cling.support.model.TransportState state) {
            super(state.toJupnp());
        }
    }

    public static class CurrentTransportActions
            extends org.jupnp.support.avtransport.lastchange.AVTransportVariable.CurrentTransportActions {
        public CurrentTransportActions(TransportAction[] actions) {
            super(TransportAction.toJupnp(actions));
        }
    }
}
