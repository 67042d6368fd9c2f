/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.types;

public class DLNACaps extends org.jupnp.model.types.DLNACaps {
    public DLNACaps(String[] caps) {
        super(caps);
    }
}
