/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.controlpoint;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;

public class ControlPointImpl extends org.jupnp.controlpoint.ControlPointImpl implements ControlPoint {
    public ControlPointImpl(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Registry registry) {
        super(configuration, protocolFactory, registry);
    }
}
