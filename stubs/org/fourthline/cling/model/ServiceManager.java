/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model;

public interface ServiceManager<T> extends org.jupnp.model.ServiceManager<T> {
}
