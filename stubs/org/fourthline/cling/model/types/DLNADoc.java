/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.types;

/** DLNADoc.Version is jupnp's nested enum, inherited. */
public class DLNADoc extends org.jupnp.model.types.DLNADoc {
    public DLNADoc(String devClass, Version version) {
        super(devClass, version);
    }
}
