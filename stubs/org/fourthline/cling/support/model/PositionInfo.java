/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.model;

public class PositionInfo extends org.jupnp.support.model.PositionInfo {
    public PositionInfo() {
    }

    public PositionInfo(long track, String trackMetaData, String trackURI) {
        super(track, trackMetaData, trackURI);
    }
}
