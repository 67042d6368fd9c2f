/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

public class DeviceIdentity extends org.jupnp.model.meta.DeviceIdentity {
    public DeviceIdentity(UDN udn) {
        super(udn);
    }
}
