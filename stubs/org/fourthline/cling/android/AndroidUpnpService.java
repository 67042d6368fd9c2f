/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/** What the bound AndroidUpnpServiceImpl hands its clients. */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
