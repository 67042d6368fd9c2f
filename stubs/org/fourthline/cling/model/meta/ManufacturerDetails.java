/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

public class ManufacturerDetails extends org.jupnp.model.meta.ManufacturerDetails {
    public ManufacturerDetails(String manufacturer) {
        super(manufacturer);
    }
}
