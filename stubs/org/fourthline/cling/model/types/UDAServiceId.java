/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.types;

public class UDAServiceId extends org.jupnp.model.types.UDAServiceId {
    public UDAServiceId(String id) {
        super(id);
    }
}
