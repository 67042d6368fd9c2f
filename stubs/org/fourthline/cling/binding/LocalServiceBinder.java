/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.binding;

import org.fourthline.cling.model.meta.LocalService;

public interface LocalServiceBinder {
    LocalService read(Class<?> clazz);
}
