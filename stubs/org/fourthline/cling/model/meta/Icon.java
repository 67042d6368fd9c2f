/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

import java.net.URI;

public class Icon extends org.jupnp.model.meta.Icon {
    public Icon(String mimeType, int width, int height, int depth, URI uri) {
        super(mimeType, width, height, depth, uri);
    }
}
