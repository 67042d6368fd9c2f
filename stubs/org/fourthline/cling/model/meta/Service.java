/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

/** Marks the services of this stand-in; each one is a jupnp Service. */
public interface Service {
}
