/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.lastchange;

public abstract class EventedValue<V> extends org.jupnp.support.lastchange.EventedValue<V> {
    public EventedValue(V value) {
        super(value);
    }
}
