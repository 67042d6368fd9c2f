/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;

public class DeviceDetails extends org.jupnp.model.meta.DeviceDetails {
    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails, ModelDetails modelDetails,
                         DLNADoc[] dlnaDocs, DLNACaps dlnaCaps) {
        super(friendlyName, manufacturerDetails, modelDetails, dlnaDocs, dlnaCaps);
    }
}
