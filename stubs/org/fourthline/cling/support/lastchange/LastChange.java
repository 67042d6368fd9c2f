/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.lastchange.LastChangeParser;

public class LastChange extends org.jupnp.support.lastchange.LastChange {
    public LastChange(LastChangeParser parser) {
        super(parser);
    }

    public void setEventedValue(UnsignedIntegerFourBytes instanceID, org.jupnp.support.lastchange.EventedValue<?>... ev) {
        setEventedValue(instanceID.toJupnp(), ev);
    }
}
