/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.model;

import org.jupnp.support.model.ProtocolInfo;

public class ProtocolInfos extends org.jupnp.support.model.ProtocolInfos {
    public ProtocolInfos(org.jupnp.support.model.ProtocolInfos infos) {
        super(infos == null ? new ProtocolInfo[0] : infos.toArray(new ProtocolInfo[0]));
    }
}
