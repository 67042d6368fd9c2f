/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model;

public class ValidationException extends org.jupnp.model.ValidationException {
    public ValidationException(String s) {
        super(s);
    }
}
