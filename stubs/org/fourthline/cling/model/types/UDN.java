/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.types;

import java.util.UUID;

public class UDN extends org.jupnp.model.types.UDN {
    public UDN(UUID uuid) {
        super(uuid);
    }
}
