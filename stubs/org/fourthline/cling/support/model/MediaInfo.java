/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.model;

public class MediaInfo extends org.jupnp.support.model.MediaInfo {
    public MediaInfo() {
    }

    public MediaInfo(String currentURI, String currentURIMetaData) {
        super(currentURI, currentURIMetaData);
    }
}
