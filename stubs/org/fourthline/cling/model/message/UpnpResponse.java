/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.message;

public class UpnpResponse extends org.jupnp.model.message.UpnpResponse {
    public UpnpResponse(org.jupnp.model.message.UpnpResponse response) {
        super(response.getStatusCode(), response.getStatusMessage());
    }
}
