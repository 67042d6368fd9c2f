/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.model.ServiceManager;
import org.fourthline.cling.model.meta.LocalService;
import org.jupnp.support.lastchange.LastChangeDelegator;
import org.jupnp.support.lastchange.LastChangeParser;

/** Subclasses give the service instance through createServiceInstance(). */
public class LastChangeAwareServiceManager<T extends LastChangeDelegator>
        extends org.jupnp.support.lastchange.LastChangeAwareServiceManager<T> implements ServiceManager<T> {
    public LastChangeAwareServiceManager(LocalService<T> service, LastChangeParser parser) {
        super(service, parser);
    }
}
