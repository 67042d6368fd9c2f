/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model;

import org.fourthline.cling.model.meta.LocalService;

/** Subclasses give the service instance through createServiceInstance(). */
public class DefaultServiceManager<T> extends org.jupnp.model.DefaultServiceManager<T> implements ServiceManager<T> {
    public DefaultServiceManager(LocalService<T> service) {
        super(service);
    }
}
